/*
 * Robolectric tests for pest screens: the pests tab lists, searches and opens a pest, a search run
 * offline reads the stored rows, and a pest opened from a plant page can be saved and removed as a
 * favourite. The shared helpers make this work. openPestsTab navigates and returns the fragment.
 * row() forces a layout so rows exist, and names() reads each row's fa_name. follow() checks and
 * launches the next activity an activity started, and showPest waits for its data. Each test
 * starts online, and the offline test switches connectivity midway.
 */
package com.dorteza.feature.pests

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.repository.AppRepository
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Pest
import com.dorteza.feature.favorite.FavoriteActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.plants.ShowPlantActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import plants.OpenModelEvent
import stubserver.BackendServer
import java.time.Duration

/**
 * The pest jobs from where the app opens them: the pests tab of MainActivity, a plant's pest link,
 * and home → favourites; against the stand-in backend on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class PestsTest : AppTest() {
    /**
     * Set by openPestsTab or directly in a test. follow(main, …) reads intents started from it.
     */
    private lateinit var main: MainActivity

    /**
     * Runs before every test. A test that needs offline behaviour switches after its online setup.
     */
    @Before
    fun online() = setOnline(true)



    private fun openPestsTab(): PestsFragment {
        main = launch(MainActivity::class.java)
        // Navigates straight to the pests destination instead of tapping the tab. The idle below
        // runs the transaction before the fragment is looked up.
        main.navController.navigate(R.id.action_pests)
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.primaryNavigationFragment as PestsFragment
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at exactly 720 by 4000 px first. A position that still has no holder makes the !! throw.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Calls row() for each adapter position, so every name read lays the list out again.
     */
    private fun names(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.fa_name).text.toString() }

    private fun PestsFragment.grid() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun PestsFragment.emptyText() = requireView().findViewById<TextView>(R.id.emptyPestSearchTxt)

    /**
     * Asserts the class of the one intent taken from the activity's shadow, then launches that
     * same intent so its extras reach the new screen.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    /**
     * A non-empty description marks the pest as loaded.
     */
    private fun showPest(activity: ShowPestActivity): ShowPestActivity {
        waitUntil("pest shown") { activity.findViewById<TextView>(R.id.pestDescription).text.isNotEmpty() }
        return activity
    }

    @Test
    fun pestsTabListsSearchesAndOpensAPest() {
        val pests = openPestsTab()
        // The first page holds three pests, asserted in server order.
        waitUntil("page 1") { pests.grid().adapter!!.itemCount == 3 }
        assertEquals(listOf("شته", "کنه تارتن", "شپشک آردآلود"), names(pests.grid()))

        // A search that finds nothing says so; the close button brings the grid back.
        pests.requireView().findViewById<SearchView>(R.id.searchBar).setQuery("کرم", false)
        waitUntil("no match") { pests.emptyText().visibility == View.VISIBLE }
        assertEquals(0, pests.grid().adapter!!.itemCount)
        // search_close_btn is AppCompat's clear button inside SearchView. Clearing the query
        // reloads the full first page and hides the empty message.
        pests.requireView().findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
        waitUntil("reload") { pests.grid().adapter!!.itemCount == 3 }
        assertEquals(View.GONE, pests.emptyText().visibility)

        // The second row opens ShowPestActivity, whose toolbar title matches that row's name and
        // whose image pager has pages.
        click(pests.grid().row(1))
        val show = showPest(follow(main, ShowPestActivity::class.java))
        assertEquals("کنه تارتن", show.findViewById<BaseToolbar>(R.id.toolbar).title)
        assertTrue(show.findViewById<ViewPager>(R.id.viewpager).adapter!!.count > 0)
    }

    @Test
    fun offlineSearchReadsTheStoredPests() {
        val pests = openPestsTab()
        // The first page is shown online before going offline, so it can be read back from
        // storage.
        waitUntil("page 1 stored") { pests.grid().adapter!!.itemCount == 3 }
        setOnline(false)
        // A Latin query matches exactly one stored row, which is shown by its fa_name.
        pests.requireView().findViewById<SearchView>(R.id.searchBar).setQuery("Mealy", false)
        waitUntil("stored match") { pests.grid().adapter!!.itemCount == 1 }
        assertEquals(listOf("شپشک آردآلود"), names(pests.grid()))
        // The search's progress bar goes away once the stored pests are read.
        assertEquals(View.GONE, pests.requireView().findViewById<View>(R.id.mainProgressBar).visibility)
    }

    /** The favourites screen's tab of the given kind ("plant" or "pest"). */
    private fun favoriteList(activity: FavoriteActivity, kind: String): RecyclerView =
        activity.supportFragmentManager.fragments.first { it.arguments?.getString("object") == kind }
            .requireView().findViewById(R.id.recyclerView)

    @Test
    fun pestLinkOpensThePestAndItsHeartFillsTheFavourites() {
        // A plant's page links to a pest by id; the pest isn't stored yet, so it comes from the server.
        main = launch(MainActivity::class.java)
        // The repository is taken from Koin, and blockingGet() fetches the first plant of
        // getPlantPage(1, 0) synchronously.
        val plant = GlobalContext.get().get<AppRepository>().getPlantPage(1, 0).blockingGet().data[0]
        val plantScreen = launch(ShowPlantActivity::class.java, Intent(app, ShowPlantActivity::class.java).putExtra("data", plant))
        // The bus event asks for pest id 2. The plant screen must then start ShowPestActivity, and
        // follow() checks this on plantScreen.
        EventBus.getDefault().post(OpenModelEvent(Pest::class, 2))
        val show = showPest(follow(plantScreen, ShowPestActivity::class.java))
        assertEquals("کنه تارتن", show.findViewById<BaseToolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, show.findViewById<View>(R.id.btnAddToFav).visibility)

        // Adding the favourite swaps the add button for the remove button once it is saved.
        click(show.findViewById(R.id.btnAddToFav))
        waitUntil("heart filled") { show.findViewById<View>(R.id.btnRemoveFromFav).visibility == View.VISIBLE }

        // Home → favourites: the pests tab lists it, the plants tab doesn't.
        click(main.findViewById(R.id.favoriteSection))
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(FavoriteActivity::class.java.name, opened.component!!.className)
        // buildActivity keeps the controller, so the same favourites screen can be taken through
        // its lifecycle again below.
        val favorites = Robolectric.buildActivity(FavoriteActivity::class.java, opened).setup()
        waitUntil("favourite listed") { favoriteList(favorites.get(), "pest").adapter!!.itemCount == 1 }
        assertEquals("کنه تارتن", favoriteList(favorites.get(), "pest").row(0).findViewById<TextView>(R.id.fa_name).text.toString())
        assertEquals(0, favoriteList(favorites.get(), "plant").adapter!!.itemCount)

        // Removed on the pest screen, it is gone when the favourites show again.
        click(show.findViewById(R.id.btnRemoveFromFav))
        waitUntil("heart emptied") { show.findViewById<View>(R.id.btnAddToFav).visibility == View.VISIBLE }
        // Pausing, stopping, starting and resuming the same instance must drop the removed pest
        // from its list, with no new launch.
        favorites.pause().stop().start().resume()
        waitUntil("favourite removed") { favoriteList(favorites.get(), "pest").adapter!!.itemCount == 0 }

        // Back leaves the favourites cancelled.
        click(favorites.get().findViewById<BaseToolbar>(R.id.toolbar).findViewById(R.id.btnBack))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(favorites.get()).resultCode)
        assertTrue(favorites.get().isFinishing)
    }
}
