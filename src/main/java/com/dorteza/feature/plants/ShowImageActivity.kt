/*
 * Opens a swipeable gallery of the Media list passed under "data", starting at the index passed
 * under "id", or 0 if that is absent. Each image gets its own ZoomImageFragment, which receives
 * only its URL, and an indicator tracks the current page.
 */
package com.dorteza.feature.plants

import android.os.Bundle
import app.media.picker.TabsPagerAdapter
import app.media.picker.ZoomImageFragment
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.Media
import kotlinx.android.synthetic.main.activity_show_image.*

class ShowImageActivity : BaseActivity() {
    private var pagerAdapter: TabsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_image)

        val images = intent.getParcelableArrayListExtra<Media>("data") as ArrayList<Media>
        val currentIndex = intent.getIntExtra("id", 0)

        pagerAdapter= TabsPagerAdapter(supportFragmentManager)

        // With an empty list no adapter is attached, so the pager stays blank.
        if(images.isNotEmpty()) {
            for (media in images) {
                val zoomFragment = ZoomImageFragment()
                val bundle = Bundle()
                bundle.putString("url", media.url)
                zoomFragment.arguments = bundle
                pagerAdapter!!.fragments.add(zoomFragment)
            }
            // Two pages on each side of the current one are kept alive.
            imageViewPager.offscreenPageLimit = 2
            imageViewPager.adapter = pagerAdapter
            imageIndicator.setupWithViewPager(this.imageViewPager, true)
            imageViewPager.setCurrentItem(currentIndex, true)
        }
    }
}
