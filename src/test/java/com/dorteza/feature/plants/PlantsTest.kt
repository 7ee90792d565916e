/*
 * Robolectric UI tests for the plant list and the plant screen, run on the harness helpers launch,
 * click, waitUntil, setOnline and server. Each test starts online in setUp, and signOut clears the
 * sign-in token afterwards, so no session carries into the next test. The private helpers turn
 * asynchronous UI into state a test can check. They idle or advance the main looper after a
 * navigation or tab change, and they lay out a RecyclerView at a fixed phone size so its view
 * holders exist before positions are looked up. Data that needs no UI, such as the first plant or
 * a sign-in, comes straight from the Koin-provided AppRepository and UserSession through blocking
 * calls.
 */
package com.dorteza.feature.plants

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.garden.plant.PlantChallengeFragment
import app.garden.plant.PlantCommentFragment
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantPropertiesFragment
import app.garden.plant.PlantQuestionsFragment
import app.garden.plant.SubmitCommentSheet
import app.repository.AppRepository
import app.repository.UserSession
import app.media.picker.InternetChangeEvent
import app.session.TokenHolder
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.profile.ProfileActivity
import events.QuestionUpdatedEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dorteza.AppTest
import java.time.Duration

/**
 * The plants tab and the plant screen from where the app opens them (the bottom navigation of
 * MainActivity, then a plant of the grid), against the stand-in backend on a loopback port. The
 * backend serves 6 plants, 5 a page, in 3 categories.
 */
@RunWith(RobolectricTestRunner::class)
class PlantsTest : AppTest() {

    /**
     * A getter, so each read evaluates app again instead of keeping a value captured when the test
     * object was built.
     */
    private val context: Context get() = app

    @Before
    fun setUp() {
        // Each test starts with the network reported as up, and the offline tests switch it off
        // themselves.
        setOnline(true)
    }

    @After
    fun signOut() {
        // The access token is shared global state, so clearing it after every test keeps a sign-in
        // in one test from leaving the next one signed in.
        TokenHolder.accessToken = null
    }

    // ---- helpers ------------------------------------------------------------------------------



    private fun layout(list: RecyclerView) {
        // Measures and lays out the list at exactly 1080 x 1920 px so it binds holders for the
        // rows that fit; findViewHolderForAdapterPosition gives null for rows that were never
        // bound, so the lookups below need this pass first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * Selects the plants item of the bottom navigation, then idles the main looper so the fragment
     * switch and its first posted work run before the caller looks for the grid.
     */
    private fun openPlantsTab(): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.action_plants
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun grid(main: MainActivity) = main.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Reads the shown name of each bound row in adapter order. Rows that get no holder after the
     * layout, such as rows below the 1920 px height, are dropped by mapNotNull instead of failing,
     * so the result can be shorter than itemCount.
     */
    private fun names(list: RecyclerView): List<String> {
        layout(list)
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.fa_name)?.text?.toString()
        }
    }

    /**
     * Returns the first plant that getPlantPage(1, 0) gives, read with a blocking call, so the
     * plant-screen tests get a served plant without going through the list UI.
     */
    private fun firstPlant(): Plant =
        GlobalContext.get().get<AppRepository>().getPlantPage(1, 0).blockingGet().data[0]

    /**
     * Opens the plant screen with the plant under the "data" extra, the same key that
     * aTapOnAPlantOpensItsScreenWithTheFiveTabs checks on the intent the grid starts. The 200 ms
     * of looper time lets posted work and short delays run before the test reads the screen.
     */
    private fun openPlant(plant: Plant): ShowPlantActivity {
        val intent = Intent(context, ShowPlantActivity::class.java).putExtra("data", plant)
        val activity = launch(ShowPlantActivity::class.java, intent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    /**
     * Moves the pager to the page at index and returns that page's fragment. The 400 ms advance
     * gives the pager time to create and attach the page, and single() fails the test when no
     * fragment of type T is attached, or more than one is.
     */
    private inline fun <reified T> tab(activity: ShowPlantActivity, index: Int): T {
        activity.findViewById<ViewPager>(R.id.plantTabLayoutViewPager).currentItem = index
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Signs in through the two OTP calls the app itself makes. The code is read back from the test
     * server for that number, so no SMS is involved.
     */
    private fun signIn() {
        val session = GlobalContext.get().get<UserSession>()
        session.sendOtp("09120000008", "hash").blockingAwait()
        session.verifyOtp(server.smsCode("09120000008"), "09120000008").blockingAwait()
    }

    // ---- plants tab ---------------------------------------------------------------------------

    @Test
    fun plantsTabShowsTheFirstPageAndTheCategoryStripAndATapFilters() {
        val main = openPlantsTab()
        val list = grid(main)
        // At least 5, because the first page holds 5 of the 6 plants and the next page may already
        // be arriving.
        waitUntil("first page") { (list.adapter?.itemCount ?: 0) >= 5 }
        val strip = main.findViewById<RecyclerView>(R.id.recyclerViewPlantCategories)
        // The three categories follow the "all" entry.
        waitUntil("categories") { strip.adapter?.itemCount == 4 }
        // The strip needs its own layout pass before a holder exists at position 2. Position 0 is
        // the "all" entry, so position 2 is the second category, and its tap must cut the grid
        // down to that category's 2 plants.
        layout(strip)
        click(strip.findViewHolderForAdapterPosition(2)!!.itemView)
        waitUntil("flowering plants") { list.adapter?.itemCount == 2 }
        // By rank: the orchid (2) before the African violet (6), which the server sends first.
        assertEquals(listOf("ارکیده", "بنفشه آفریقایی"), names(list))
    }

    @Test
    fun theEndOfTheListAsksForPageTwo() {
        val main = openPlantsTab()
        val list = grid(main)
        waitUntil("first page") { (list.adapter?.itemCount ?: 0) >= 5 }
        // Scrolling 5000 px on the laid-out grid reaches its end, which makes the list ask for
        // page two. The 5 rows of page one plus the 1 left over give 6.
        layout(list)
        list.scrollBy(0, 5000)
        waitUntil("second page") { list.adapter?.itemCount == 6 }
        assertTrue(names(list).contains("ارکیده"))
    }

    @Test
    fun searchShowsTheMatchesAndAnEmptyTextWithoutOne() {
        val main = openPlantsTab()
        val list = grid(main)
        waitUntil("first page") { (list.adapter?.itemCount ?: 0) >= 5 }
        val search = main.findViewById<SearchView>(R.id.searchBar)
        // With submit set to false only the text changes, so getting 1 match here shows that the
        // screen searches as the text is typed.
        search.setQuery("کاکتوس", false)
        waitUntil("search result") { list.adapter?.itemCount == 1 }
        // A query that matches nothing must both show the empty-data text and leave 0 rows.
        search.setQuery("xyz", false)
        waitUntil("empty text") { main.findViewById<View>(R.id.emptyDataTxv).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
        // The close button clears the search and reloads the first page.
        search.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
        waitUntil("reloaded") { (list.adapter?.itemCount ?: 0) >= 5 }
    }

    @Test
    fun offlineTheTabListsTheStoredPlantsWithoutTheStrip() {
        val main = openPlantsTab()
        // The second page follows by itself, as the first fills less than the screen.
        waitUntil("both pages stored") { grid(main).adapter?.itemCount == 6 }
        setOnline(false)
        // The connectivity event (the main screen's internet button posts it) reloads the tab.
        EventBus.getDefault().post(InternetChangeEvent(false))
        // Both conditions are awaited together because the same reload hides the strip and refills
        // the grid. The 6 stored plants are the two pages loaded while online.
        waitUntil("stored plants") {
            main.findViewById<View>(R.id.recyclerViewPlantCategories).visibility == View.GONE && grid(main).adapter?.itemCount == 6
        }
        // Offline, the search goes through the stored plants by name.
        main.findViewById<SearchView>(R.id.searchBar).setQuery("کاکتوس", false)
        waitUntil("stored match") { grid(main).adapter?.itemCount == 1 }
    }

    @Test
    fun aTapOnAPlantOpensItsScreenWithTheFiveTabs() {
        val main = openPlantsTab()
        val list = grid(main)
        waitUntil("first page") { (list.adapter?.itemCount ?: 0) >= 5 }
        layout(list)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The tap only starts an intent, which Robolectric records instead of opening. The test
        // checks the intent's target and plant, then launches the screen itself with that plant.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ShowPlantActivity::class.java.name, started.component!!.className)
        val plant = started.getParcelableExtra<Plant>("data")!!
        val activity = openPlant(plant)
        val tabs = activity.findViewById<TabLayout>(R.id.plantTabLayout)
        // These are the tab titles in pager order, and the plant-screen tests below rely on
        // indices 0 to 4 following this order.
        assertEquals(listOf("معرفی", "نگهداری", "چالش‌ها", "پرسش‌ها", "نظرات"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    // ---- plant screen -------------------------------------------------------------------------

    @Test
    fun theSliderOpensTheViewerAtTheTappedImage() {
        val activity = openPlant(firstPlant())
        val pager = activity.findViewById<ViewPager>(R.id.plantImageViewPager)
        assertNotNull(pager.adapter)
        // A tap on the first page of the image pager must start the viewer with "id" 0, the tapped
        // position.
        pager.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ShowImageActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("id", -1))
        // Launching the viewer with that same intent checks that its pager holds exactly as many
        // images as the "data" list it was given.
        val viewer = launch(ShowImageActivity::class.java, started)
        assertEquals(started.getParcelableArrayListExtra<android.os.Parcelable>("data")!!.size,
            viewer.findViewById<ViewPager>(R.id.imageViewPager).adapter!!.count)
    }

    @Test
    fun theTabsComeBackWithThePlantWhenTheSystemMakesTheScreenAgain() {
        val plant = firstPlant()
        val intent = Intent(context, ShowPlantActivity::class.java).putExtra("data", plant)
        // The activity is built with buildActivity instead of launch, so the controller can
        // recreate it.
        val controller = Robolectric.buildActivity(ShowPlantActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // As on a rotation: the fragments are made again without constructor arguments.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val questions = controller.get().supportFragmentManager.fragments.filterIsInstance<PlantQuestionsFragment>().single()
        // Equal ids show that the plant reached the questions fragment made during recreation.
        assertEquals(plant.id, questions.plant.id)
        controller.pause().stop().destroy()
    }

    /** The guided tour's bubble (a card laid over the window) whose text starts with [title]. */
    private fun bubble(activity: ShowPlantActivity, title: String): View? {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches the text anywhere in a view, ignoring case. startsWith narrows
        // the match to the title, and the parent check keeps only a view added directly to the
        // decor view, which the tour bubble is, so a button or label with the same words is not
        // picked up.
        return found.firstOrNull { (it as TextView).text.startsWith(title) && it.parent === activity.window.decorView }
    }

    @Test
    fun theFavouriteIsStoredAndReadBackOnReopeningAndTheTourShowsOnce() {
        val plant = firstPlant()
        val activity = openPlant(plant)
        val intro = tab<PlantIntroductionFragment>(activity, 0)
        // On the first opening the tour bubble for the favourite button is shown.
        assertNotNull(bubble(activity, "افزودن به علاقه مندی"))
        click(intro.requireView().findViewById(R.id.buttonAddToFav))
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "گیاه به لیست علاقه مندی ها اضافه شد." }
        // The first screen is finished and the plant opened again, so both the favourite state and
        // the tour's shown flag must come from what was stored.
        activity.finish()
        val reopened = openPlant(plant)
        val again = tab<PlantIntroductionFragment>(reopened, 0)
        waitUntil("favourite read back") { again.requireView().findViewById<View>(R.id.buttonRemoveToFav).visibility == View.VISIBLE }
        assertEquals(View.GONE, again.requireView().findViewById<View>(R.id.buttonAddToFav).visibility)
        // No bubble on the second opening shows that the tour appears only once.
        assertEquals(null, bubble(reopened, "افزودن به علاقه مندی"))
    }

    @Test
    fun aSignedInUserAddsThePlantToTheGardenAndRemovesItAfterConfirming() {
        // The garden buttons need a signed-in user, so sign-in comes before the screen opens.
        signIn()
        val plant = firstPlant()
        val intro = tab<PlantIntroductionFragment>(openPlant(plant), 0)
        val repository = GlobalContext.get().get<AppRepository>()
        click(intro.requireView().findViewById(R.id.buttonAddToGarden))
        waitUntil("added") { ShadowToast.getTextOfLatestToast() == "گیاه به باغچه اضافه شد." }
        assertEquals(View.VISIBLE, intro.requireView().findViewById<View>(R.id.buttonRemoveToGarden).visibility)
        // subscribeOn(Schedulers.io()) runs the read off the test thread, which Robolectric runs
        // as the main thread. After the add, the garden must hold exactly this one plant.
        assertEquals(listOf(plant.id), repository.getGardenPlants().subscribeOn(Schedulers.io()).blockingGet().map { it.plantId })
        click(intro.requireView().findViewById(R.id.buttonRemoveToGarden))
        // Removal asks for confirmation first. The latest dialog is that AlertDialog, and only its
        // positive button goes on to remove the plant.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("removed") { ShadowToast.getTextOfLatestToast() == "گیاه از باغچه حذف شد." }
        assertEquals(View.VISIBLE, intro.requireView().findViewById<View>(R.id.buttonAddToGarden).visibility)
        assertTrue(repository.getGardenPlants().subscribeOn(Schedulers.io()).blockingGet().isEmpty())
    }

    @Test
    fun theCareTabListsTheEnabledPropertiesAndTheChallengeTabShowsItsHtml() {
        val plant = firstPlant()
        val activity = openPlant(plant)
        val care = tab<PlantPropertiesFragment>(activity, 1)
        val grid = care.requireView().findViewById<RecyclerView>(R.id.plantPropertyRecyclerView)
        // Properties whose isEnabled equals the string "0" are left out of the care grid, and
        // every other value is counted.
        assertEquals(plant.property.count { it.isEnabled != "0" }, grid.adapter!!.itemCount)
        val challenge = tab<PlantChallengeFragment>(activity, 2)
        // The fragment's web view may still be null when the tab appears, so the test waits for it
        // and then reads the data Robolectric recorded from loadDataWithBaseURL.
        waitUntil("challenge html") { challenge.challengeWebView != null }
        val loaded = shadowOf(challenge.challengeWebView!!).lastLoadDataWithBaseURL
        // The check uses contains, so the challenges text may sit inside surrounding markup.
        assertTrue(loaded.data.contains(plant.challenges!!))
    }

    @Test
    fun theQuestionsTabListsThePlantsQuestionsAndAskingNeedsASignIn() {
        val activity = openPlant(firstPlant())
        val questions = tab<PlantQuestionsFragment>(activity, 3)
        val list = questions.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions)
        // The plant may have questions or none, so either a filled list or a visible empty view
        // ends the wait.
        waitUntil("questions or empty view") {
            (list.adapter?.itemCount ?: 0) > 0 || questions.requireView().findViewById<View>(R.id.emptyViewContainer).visibility == View.VISIBLE
        }
        // When the user is not signed in, the ask button shows a toast with a custom view, read
        // through its text id, and starts the profile screen instead of the question form.
        click(questions.requireView().findViewById(R.id.addForumQuestion))
        assertEquals("لطفا ابتدا اطلاعات اکانت خود را کامل کنید.",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theQuestionsTabsNextPageHoldsThePlantsSixthQuestion() {
        signIn()
        val plant = firstPlant()
        val repository = GlobalContext.get().get<AppRepository>()
        // The plant has one question; five more make two pages of five.
        repeat(5) {
            repository.createForumQuestion("پرسش $it", "متن پرسش", emptyList(), 0, 3, plant.id).subscribeOn(Schedulers.io()).blockingAwait()
        }
        val questions = tab<PlantQuestionsFragment>(openPlant(plant), 3)
        val list = questions.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions)
        // This is the same scroll-to-end paging as the plants grid: five questions on page one,
        // then the sixth after the scroll.
        waitUntil("first page") { (list.adapter?.itemCount ?: 0) >= 5 }
        layout(list)
        list.scrollBy(0, 5000)
        waitUntil("second page") { list.adapter?.itemCount == 6 }
    }

    @Test
    fun anUpdateForAQuestionThatAReloadLeftOutChangesNothing() {
        val questions = tab<PlantQuestionsFragment>(openPlant(firstPlant()), 3)
        val list = questions.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions)
        waitUntil("questions") { (list.adapter?.itemCount ?: 0) > 0 }
        // The question is kept before the reload, because after the reload it is no longer in the
        // list.
        val opened = questions.questionsAdapter.questions[0]
        // The connection drops while the question is open: the tab reloads, offline to an empty list.
        setOnline(false)
        EventBus.getDefault().post(InternetChangeEvent(false))
        // The handler is called directly rather than through EventBus, so it runs at once. An
        // update for a question the reloaded list lacks must neither add that question nor fail,
        // and the count stays at 0 with no wait.
        questions.onForumQuestionLikeCommentUpdateEvent(QuestionUpdatedEvent(opened, 0))
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aCommentTheServerRefusesGivesTheSendButtonBack() {
        // Not signed in: the server refuses the comment.
        val activity = openPlant(firstPlant())
        val comments = tab<PlantCommentFragment>(activity, 4)
        click(comments.requireView().findViewById(R.id.addPlantComment))
        // The add button opens the comment sheet as a fragment tagged ModalBottomSheet, and the
        // test finds the sheet by that tag.
        val view = (activity.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as SubmitCommentSheet).requireView()
        view.findViewById<TextView>(R.id.commentEt).text = "گیاه بسیار زیبایی است"
        click(view.findViewById(R.id.sendCommentButton))
        // The snackbar's text view exists only once a snackbar is shown, so looking it up by id
        // also serves as the wait for the refusal.
        waitUntil("snackbar") { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        // After the failure the send button is visible again and the progress is gone, so the user
        // can try again.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sendCommentButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressSubmitComment).visibility)
    }

    @Test
    fun aCommentUnderThreeCharactersIsRefusedAndASentOneShowsTheServersMessage() {
        signIn()
        val activity = openPlant(firstPlant())
        val comments = tab<PlantCommentFragment>(activity, 4)
        click(comments.requireView().findViewById(R.id.addPlantComment))
        val sheet = activity.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as SubmitCommentSheet
        val view = sheet.requireView()
        // Two characters is one under the minimum of 3. The field error is set at once on the tap,
        // so it is checked without a wait.
        view.findViewById<TextView>(R.id.commentEt).text = "خو"
        click(view.findViewById(R.id.sendCommentButton))
        assertNotNull(view.findViewById<TextInputLayout>(R.id.commentTi).error)
        view.findViewById<TextView>(R.id.commentEt).text = "گیاه بسیار زیبایی است"
        click(view.findViewById(R.id.sendCommentButton))
        waitUntil("snackbar") { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        // Only a non-empty message is required, so the test holds for whatever text the server
        // answers with.
        assertTrue(text.isNotEmpty())
    }
}
