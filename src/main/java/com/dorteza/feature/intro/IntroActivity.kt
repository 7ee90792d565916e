/*
 * Shows a seven-page intro pager whose pages are built from three parallel resource-id arrays.
 * Each page is an IntroFragment that receives its image, title and description ids in an argument
 * Bundle. The Next button moves forward one page, or leaves the intro on the last page. Skip
 * leaves the intro from any page. A page-change listener relabels Next and hides Skip on the last
 * page. openNextScreen picks the next screen from the stored "mobile" preference and then closes
 * this activity.
 */
package com.dorteza.feature.intro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import app.intro.IntroFragment
import app.media.picker.setDebouncedClickListener

class IntroActivity : BaseActivity() {

    lateinit var adapter: IntroPagerAdapter
    /**
     * introImages, introTitles and introDescriptions are read with the same index in onCreate, so
     * they must stay in the same order and all hold at least seven entries.
     */
    private val introImages = intArrayOf(
        R.drawable.intro_logo,
        R.drawable.intro_ai,
        R.drawable.intro_bank,
        R.drawable.intro_consultate,
        R.drawable.intro_forum,
        R.drawable.intro_garden,
        R.drawable.intro_light
    )

    private val introTitles = intArrayOf(
        R.string.intro_logo_title,
        R.string.intro_ai_title,
        R.string.intro_plant_pest_info_title,
        R.string.intro_consultate_title,
        R.string.intro_forum_title,
        R.string.intro_my_garden_title,
        R.string.intro_light_sensor_title
    )

    private val introDescriptions = intArrayOf(
        R.string.intro_logo_des,
        R.string.intro_ai_des,
        R.string.intro_plant_pest_info_des,
        R.string.intro_consultate_des,
        R.string.intro_forum_des,
        R.string.intro_my_garden_des,
        R.string.intro_light_sensor_des
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)

        adapter = IntroPagerAdapter(supportFragmentManager).apply {
            // The range is fixed at 0..6 and does not come from the array sizes, so an array with
            // fewer than seven entries throws ArrayIndexOutOfBoundsException here.
            for (i in 0..6) {
                fragments += IntroFragment().apply {
                    arguments = Bundle().apply {
                        // Each page gets its three resource ids under the keys param1, param2 and
                        // param3, in that order: image, title, description.
                        putInt("param1", introImages[i])
                        putInt("param2", introTitles[i])
                        putInt("param3", introDescriptions[i])
                    }
                }
            }
        }

        findViewById<Button>(R.id.skip).setDebouncedClickListener {
            openNextScreen()
        }
        findViewById<ViewPager>(R.id.viewPager).apply {
            // Keeps up to two pages on each side of the current one attached, so nearby intro
            // fragments are not rebuilt while swiping.
            offscreenPageLimit = 2
            this.adapter = this@IntroActivity.adapter
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        findViewById<MaterialButton>(R.id.next).setOnClickListener {
            // read the current position of the page:
            val position = findViewById<ViewPager>(R.id.viewPager).currentItem

            // adapter.getCount() is the fragment count. With seven pages the last index is 6, so this
            // advances only from pages 0 to 5.
            if (position < adapter.getCount() - 1) {
                // if the active page is not the last one, then move
                // to the next page.
                findViewById<ViewPager>(R.id.viewPager).currentItem = position + 1
            } else {
                // the last page leads on to the next screen
                openNextScreen()
            }
        }

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With seven pages the last index is 6, so only page 6 shows the start label and
                // hides Skip. Every other page restores the Next label and shows Skip again, which
                // covers swiping back from the end.
                if (position == adapter.getCount() - 1) {
                    findViewById<MaterialButton>(R.id.next).text = "شروع برنامه"
                    findViewById<View>(R.id.skip).visibility = View.GONE
                } else {
                    findViewById<MaterialButton>(R.id.next).text = "بعدی"
                    findViewById<View>(R.id.skip).visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun openNextScreen() {
        // A missing value falls back to "", so both a missing and an empty number send the user to
        // AuthActivity. Any non-empty stored number goes to MainActivity.
        val mobile = appPrefs.getString("mobile", "") ?: ""

        val nextActivityIntent = if (mobile.isEmpty()) {
            Intent(this, AuthActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java)
        }
        startActivity(nextActivityIntent)

        // Finishing here removes the intro from the back stack, so pressing Back on the next
        // screen does not return to it.
        finish() // close this activity
    }

    /**
     * The adapter starts empty. onCreate fills fragments before the adapter is attached to the
     * pager, so getCount already reports seven when the pager first asks.
     */
    class IntroPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val fragments: MutableList<Fragment> = arrayListOf()
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
    }
}
