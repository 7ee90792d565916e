package com.dorteza.feature.pests

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.repository.AppRepository
import com.dorteza.R
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Pest
import com.dorteza.feature.favorite.FavoriteActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.plants.ShowPlantActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import plants.OpenModelEvent
import stubserver.BackendServer
import java.time.Duration

/**
 * The pest jobs from where the app opens them: the pests tab of MainActivity, a plant's pest link,
 * and home → favourites; against the stand-in backend on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class PestsTest {

    private lateinit var server: BackendServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty("dorteza.api.url", server.baseUrl())
        setOnline(true)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty("dorteza.api.url")
    }

    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Clicks pass the app's one-second click debounce. */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private fun openPestsTab(): PestsFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().navController.navigate(R.id.action_pests)
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.get().supportFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.primaryNavigationFragment as PestsFragment
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun names(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.fa_name).text.toString() }

    private fun PestsFragment.grid() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun PestsFragment.emptyText() = requireView().findViewById<TextView>(R.id.emptyPestSearchTxt)

    private fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun showPest(activity: ShowPestActivity): ShowPestActivity {
        waitUntil("pest shown") { activity.findViewById<TextView>(R.id.pestDescription).text.isNotEmpty() }
        return activity
    }

    @Test
    fun pestsTabListsSearchesAndOpensAPest() {
        val pests = openPestsTab()
        waitUntil("page 1") { pests.grid().adapter!!.itemCount == 3 }
        assertEquals(listOf("شته", "کنه تارتن", "شپشک آردآلود"), names(pests.grid()))

        // A search that finds nothing says so; the close button brings the grid back.
        pests.requireView().findViewById<SearchView>(R.id.searchBar).setQuery("کرم", false)
        waitUntil("no match") { pests.emptyText().visibility == View.VISIBLE }
        assertEquals(0, pests.grid().adapter!!.itemCount)
        pests.requireView().findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
        waitUntil("reload") { pests.grid().adapter!!.itemCount == 3 }
        assertEquals(View.GONE, pests.emptyText().visibility)

        click(pests.grid().row(1))
        val show = showPest(follow(main.get(), ShowPestActivity::class.java).get())
        assertEquals("کنه تارتن", show.findViewById<BaseToolbar>(R.id.toolbar).title)
        assertTrue(show.findViewById<ViewPager>(R.id.viewpager).adapter!!.count > 0)
    }

    @Test
    fun offlineSearchReadsTheStoredPests() {
        val pests = openPestsTab()
        waitUntil("page 1 stored") { pests.grid().adapter!!.itemCount == 3 }
        setOnline(false)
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
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val plant = GlobalContext.get().get<AppRepository>().getPlantPage(1, 5).blockingGet().data[0]
        val plantScreen = Robolectric.buildActivity(ShowPlantActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShowPlantActivity::class.java).putExtra("data", plant)).setup().get()
        EventBus.getDefault().post(OpenModelEvent(Pest::class, 2))
        val show = showPest(follow(plantScreen, ShowPestActivity::class.java).get())
        assertEquals("کنه تارتن", show.findViewById<BaseToolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, show.findViewById<View>(R.id.btnAddToFav).visibility)

        click(show.findViewById(R.id.btnAddToFav))
        waitUntil("heart filled") { show.findViewById<View>(R.id.btnRemoveFromFav).visibility == View.VISIBLE }

        // Home → favourites: the pests tab lists it, the plants tab doesn't.
        click(main.get().findViewById(R.id.favoriteSection))
        val favorites = follow(main.get(), FavoriteActivity::class.java)
        waitUntil("favourite listed") { favoriteList(favorites.get(), "pest").adapter!!.itemCount == 1 }
        assertEquals("کنه تارتن", favoriteList(favorites.get(), "pest").row(0).findViewById<TextView>(R.id.fa_name).text.toString())
        assertEquals(0, favoriteList(favorites.get(), "plant").adapter!!.itemCount)

        // Removed on the pest screen, it is gone when the favourites show again.
        click(show.findViewById(R.id.btnRemoveFromFav))
        waitUntil("heart emptied") { show.findViewById<View>(R.id.btnAddToFav).visibility == View.VISIBLE }
        favorites.pause().stop().start().resume()
        waitUntil("favourite removed") { favoriteList(favorites.get(), "pest").adapter!!.itemCount == 0 }

        // Back leaves the favourites cancelled.
        click(favorites.get().findViewById<BaseToolbar>(R.id.toolbar).findViewById(R.id.btnBack))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(favorites.get()).resultCode)
        assertTrue(favorites.get().isFinishing)
    }
}
