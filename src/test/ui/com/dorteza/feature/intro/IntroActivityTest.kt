package com.dorteza.feature.intro

import androidx.viewpager.widget.ViewPager
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest : AppTest() {

    /** Pages through all seven with next; next on the last page opens the screen the stored mobile decides. */
    private fun finishIntro(): IntroActivity {
        val intro = launch(IntroActivity::class.java)
        val pager = intro.findViewById<ViewPager>(R.id.viewPager)
        repeat(6) { intro.findViewById<android.view.View>(R.id.next).performClick() }
        assertEquals(6, pager.currentItem)
        intro.findViewById<android.view.View>(R.id.next).performClick()
        assertTrue(intro.isFinishing)
        return intro
    }

    @Test
    fun lastPageLeadsToSignInWithoutMobileAndToMainWithOne() {
        assertEquals(AuthActivity::class.java.name, shadowOf(finishIntro()).nextStartedActivity.component!!.className)

        prefs.edit().putString("mobile", "09120000000").commit()
        assertEquals(MainActivity::class.java.name, shadowOf(finishIntro()).nextStartedActivity.component!!.className)
    }
}
