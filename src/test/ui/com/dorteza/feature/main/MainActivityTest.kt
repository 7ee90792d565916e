package com.dorteza.feature.main

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.feature.forum.ForumFragment
import com.dorteza.feature.garden.GardenListFragment
import com.dorteza.feature.home.HomeFragment
import com.dorteza.feature.pests.PestsFragment
import com.dorteza.feature.plants.PlantsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.UpdateBottomSheet

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    private fun shownFragment(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun opensOnHomeAndEachBottomTabShowsItsFragment() {
        setOnline(true)
        val main = launch(MainActivity::class.java)
        idle()
        assertEquals(R.id.action_home, main.navController.currentDestination!!.id)
        assertTrue(shownFragment(main) is HomeFragment)

        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        mapOf(
            R.id.action_plants to PlantsFragment::class.java,
            R.id.action_pests to PestsFragment::class.java,
            R.id.action_forum to ForumFragment::class.java,
            R.id.action_garden to GardenListFragment::class.java,
            R.id.action_home to HomeFragment::class.java
        ).forEach { (tab, fragment) ->
            tabs.selectedItemId = tab
            idle(300)
            assertEquals(fragment, shownFragment(main)!!.javaClass)
        }
    }

    private fun updateSheetFor(json: String): UpdateBottomSheet? {
        setOnline(false)
        prefs.edit().putString("need_update", json).commit()
        val main = launch(MainActivity::class.java)
        idle(300)
        // the offline home tab shows its own sheet under the same tag
        return main.supportFragmentManager.fragments.filterIsInstance<UpdateBottomSheet>().firstOrNull()
    }

    @Test
    fun updateSheetShowsAboveVersionFiveAndIsForcedWhenForceUpdateIsOne() {
        val update = """{"id":1,"version_name":"1.0.6","version_code":6,"is_force_update":%d,"des":"x","isDismiss":false}"""
        val optional = updateSheetFor(update.format(0))!!
        assertTrue(optional.isCancelable)
        assertEquals(View.VISIBLE, optional.requireView().findViewById<View>(R.id.btnDismiss).visibility)

        val forced = updateSheetFor(update.format(1))!!
        assertFalse(forced.isCancelable)
        assertEquals(View.GONE, forced.requireView().findViewById<View>(R.id.btnDismiss).visibility)

        assertNull(updateSheetFor(update.replace("\"version_code\":6", "\"version_code\":5").format(0)))
    }

    @Test
    fun drawerShowsProfileAndSignOutOnlyWhenSignedIn() {
        setOnline(false)
        val guest = launch(MainActivity::class.java).findViewById<NavigationView>(R.id.navigationDrawerView)
        assertFalse(guest.menu.findItem(R.id.action_profile).isVisible)
        assertFalse(guest.menu.findItem(R.id.action_logout).isVisible)
        assertEquals(View.VISIBLE, guest.getHeaderView(0).findViewById<View>(R.id.btn_login_register).visibility)

        prefs.edit().putString("access_token", "token").putString("mobile", "09120000000")
            .putString("fullName", "مریم رضایی").commit()
        val member = launch(MainActivity::class.java).findViewById<NavigationView>(R.id.navigationDrawerView)
        assertTrue(member.menu.findItem(R.id.action_profile).isVisible)
        assertTrue(member.menu.findItem(R.id.action_logout).isVisible)
        val header = member.getHeaderView(0)
        assertEquals(View.GONE, header.findViewById<View>(R.id.login_register_on_drawer).visibility)
        assertEquals("09120000000", header.findViewById<TextView>(R.id.userMobileTxt).text.toString())
        assertEquals("مریم رضایی", header.findViewById<TextView>(R.id.userFullNameTxt).text.toString())
    }
}
