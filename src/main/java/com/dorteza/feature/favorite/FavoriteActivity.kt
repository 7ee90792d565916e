/*
 * Shows the favorites screen as two swipeable tabs, each backed by a FavoriteFragment that is told
 * apart only by the string under the "object" argument key. The fragments and their titles go into
 * a TabsPagerAdapter, which is installed on the view pager, and the tab layout is then bound to
 * that pager.
 */
package com.dorteza.feature.favorite

import android.os.Bundle
import android.view.View
import com.dorteza.R
import com.dorteza.common.BaseActivity
import favorite.AppRepositoryViewModel
import favorite.FavoriteFragment
import app.media.picker.TabsPagerAdapter
import kotlinx.android.synthetic.main.activity_favorite.*
import org.koin.android.ext.android.inject

class FavoriteActivity : BaseActivity() {

    private val appRepositoryViewModel: AppRepositoryViewModel by inject()

    companion object {
        const val DEFAULT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        toolbar.title = "علاقه مندی ها"
        // Leaving with the toolbar's back button always reports RESULT_CANCELED to the caller
        // before finishing.
        toolbar.onBackButtonClickListener = View.OnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        val adapter = TabsPagerAdapter(supportFragmentManager)

        val plantFragment = FavoriteFragment().apply {
            arguments = Bundle().apply {
                putString("object", "plant")
            }
        }
        // Fragments and titles are kept as parallel lists, so each pair must be added together and
        // in the same order for each tab to get its own title.
        adapter.fragments.add(plantFragment)
        adapter.titles.add("گیاهان")

        val pestFragment = FavoriteFragment().apply {
            arguments = Bundle().apply {
                putString("object", "pest")
            }
        }
        adapter.fragments.add(pestFragment)
        adapter.titles.add("آفات")

        viewPager.adapter = adapter
        // The tab layout builds its tabs from the pager's current adapter, so this call has to
        // come after the adapter is assigned.
        tabLayout.setupWithViewPager(viewPager)
   }
}
