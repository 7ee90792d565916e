/*
 * Drives the forum screens through Robolectric against a BackendServer that is started once per
 * class; its base URL reaches the app through the "dorteza.api.url" system property. Each test
 * builds MainActivity and waits until the repository holds forum categories. It then navigates to
 * the forum tab and takes the ForumFragment from the nav host's child fragment manager. Helpers
 * click list rows after the click debounce, follow started intents into the create and show
 * screens, and poll with waitUntil, because server replies arrive on io threads while the main
 * looper moves only when the test idles it. Tests that need a user call signIn first, and tearDown
 * clears the token and stops Koin after every test.
 */
package com.dorteza.feature.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.comment.RepliesBottomSheet
import app.comment.SubmitCommentBottomSheet
import app.dao.AppPreferences
import app.forum.ui.ReportCommentSheet
import app.repository.AppRepository
import app.session.TokenHolder
import com.dorteza.R
import events.QuestionUpdatedEvent
import com.dorteza.feature.forum.create.CreateForumQuestionActivity
import com.dorteza.feature.forum.show.ShowForumQuestionActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration

/**
 * The forum jobs from where the app opens them: the forum tab of MainActivity, a question opened
 * from it, and the ask button; against the stand-in backend on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class ForumTest {

    companion object {
        /**
         * Shared by every test of the class; set in startServer before any test runs.
         */
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The property is set right after start so it is in place before the first activity of
            // the class is built.
            server = BackendServer.start()
            System.setProperty("dorteza.api.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            // Clearing the property keeps later test classes in the same JVM from reading a URL
            // whose server is gone.
            server.stop()
            System.clearProperty("dorteza.api.url")
        }
    }

    /**
     * Assigned by openForumTab, so any test that calls follow or reads nextStartedActivity from
     * main.get() must open the tab first.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Every test starts online; offlineSearchReadsTheStoredQuestions switches the network off
        // partway through.
        setOnline(true)
    }

    @After
    fun tearDown() {
        // Stopping Koin after each test lets the next test's application bring up its own graph;
        // the token is cleared so a signed-in state never leaks into a test that expects none.
        stopKoin()
        TokenHolder.accessToken = null
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Lets the main looper, the debounce clock and the io threads move on until cond holds. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // The deadline is wall-clock time, because the io threads doing the real work run on real
        // time, not on the looper's virtual clock.
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // Each turn advances the main looper's virtual clock by 100 ms, so delayed and
            // debounced posts run, then sleeps 20 ms of real time so io threads can deliver their
            // replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Clicks pass the app's one-second click debounce. */
    private fun click(view: View) {
        // 1100 ms is just over one second, so the debounce window left by any earlier click has
        // closed before this click lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A row (or a view in it) as laid out after the clock moved: earlier holders may be stale. */
    private fun clickRow(list: RecyclerView, position: Int, id: Int? = null) {
        // The clock moves before the row is looked up, and row lays the list out again, so the
        // holder found belongs to the current binding rather than one from before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val row = list.row(position)
        (if (id == null) row else row.findViewById<View>(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        // A synchronous call straight to the backend, outside the app, used for sign-in and for
        // reading what the server stored.
        val request = Request.Builder().url(server.baseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // The reply body must be a JSON object; a missing body fails on the !! and any other JSON
        // shape fails in asJsonObject.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs in as the stand-in's first user the way the sign-in screen leaves it: token and profile names. */
    private fun signIn() {
        val mobile = "09121111111"
        // Two calls as the sign-in screen makes them: request a code for the number, then verify
        // it.
        post("auth/otp", JsonObject().apply { addProperty("mobile", mobile) })
        val token = post("auth/verify", JsonObject().apply {
            addProperty("mobile", mobile)
            // smsCode reads the code the server issued for this number, so no message needs to be
            // received.
            addProperty("code", server.smsCode(mobile))
        }).get("access_token").asString
        // The token goes straight into TokenHolder, where the app's authenticated calls look for
        // it.
        TokenHolder.accessToken = token
        val prefs = GlobalContext.get().get<AppPreferences>()
        // The profile names must be set, because askButtonWithoutProfileOpensProfile, which skips
        // signIn, shows that the ask button sends a user without them to ProfileActivity.
        prefs.setUserName("maryam")
        prefs.setFullName("مریم احمدی")
    }

    /** The app's network check asks the active network for internet capability. */
    private fun setOnline(online: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A fresh capabilities object carries no capability, so with online false the active
        // network reports no internet.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private fun openForumTab(): ForumFragment {
        // setup() runs the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity stores the forum categories at its start; the tab reads them from there.
        val repository = GlobalContext.get().get<AppRepository>()
        // The repository read is blocked on an io thread, and the loop keeps idling until the
        // stored category list is non-empty.
        waitUntil("stored categories") { repository.getForumCategories().subscribeOn(Schedulers.io()).blockingGet().isNotEmpty() }
        main.get().navController.navigate(R.id.action_forum)
        // Idling lets the navigation's fragment transaction commit before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // The activity's primary navigation fragment is the nav host; its own primary navigation
        // fragment is the current destination, here the forum tab.
        val host = main.get().supportFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.primaryNavigationFragment as ForumFragment
    }

    private fun ForumFragment.questions() = requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions)

    private fun RecyclerView.row(position: Int): View {
        // An exact 720 by 4000 px pass makes the RecyclerView bind holders for the rows that fit;
        // a position outside that area has no holder, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Row of a question by title: the stand-in keeps what other tests of the class asked. */
    private fun ForumFragment.rowOf(title: String) = questionAdapter.questions.indexOfFirst { it.title == title }

    /**
     * Reads every row's title by laying out each position in turn, so it relies on all rows
     * fitting within the 4000 px height.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.title).text.toString() }

    /** The app's toasts carry their text in a custom view. */
    private fun toastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString()

    private fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity removes the intent it returns, so each started screen can be
        // followed once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The target screen is built with the captured intent so it gets the extras the app put in
        // it.
        return Robolectric.buildActivity(type, intent).setup()
    }

    // ---- the question list --------------------------------------------------------------------

    @Test
    fun forumTabListsQuestionsAndFiltersByCategory() {
        // The tab opens with page 1 of all categories.
        val forum = openForumTab()
        // At least four questions is the size this class expects from page 1.
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        assertTrue(titles(forum.questions()).contains("برگ‌های ارکیده چروک شده"))

        // The strip starts with "all"; a category tap reloads page 1 of that category.
        val strip = forum.requireView().findViewById<RecyclerView>(R.id.recyclerViewCategories)
        // More than one entry means the categories have been added after the "all" entry at
        // position 0.
        waitUntil("categories") { strip.adapter!!.itemCount > 1 }
        assertEquals("همه", strip.row(0).findViewById<TextView>(R.id.categoryName).text.toString())
        // Position 3 of the strip is the category whose page holds exactly the two questions
        // waited for below.
        clickRow(strip, 3)
        waitUntil("category 3") { forum.questions().adapter!!.itemCount == 2 }
        assertTrue(titles(forum.questions()).contains("کود مناسب بنفشه"))
    }

    @Test
    fun anUpdateForAQuestionThatAReloadLeftOutChangesNothing() {
        // Takes a question from the full list, narrows the list to one category, then delivers an
        // update for the question taken earlier.
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        // Index 3 lies past both rows the filtered list keeps, so the update below names a row
        // that no longer exists.
        val opened = forum.questionAdapter.questions[3]
        // While that question is open, a category tap reloads the list with two questions.
        val strip = forum.requireView().findViewById<RecyclerView>(R.id.recyclerViewCategories)
        waitUntil("categories") { strip.adapter!!.itemCount > 1 }
        clickRow(strip, 3)
        waitUntil("category 3") { forum.questions().adapter!!.itemCount == 2 }
        // The handler is called directly rather than through the event bus; the list must keep its
        // two rows.
        forum.onForumQuestionLikeCommentUpdateEvent(QuestionUpdatedEvent(opened, 3))
        assertEquals(2, forum.questions().adapter!!.itemCount)
    }

    @Test
    fun likeThenUnlikeRestoresCountAndHeart() {
        // Liking needs the token set by signIn.
        signIn()
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        val list = forum.questions()
        // The row is found by title because the server keeps questions that other tests of the
        // class asked, which can shift positions.
        val p = forum.rowOf("کود مناسب بنفشه")
        val likes = { list.row(p).findViewById<TextView>(R.id.like_count).text.toString() }
        val before = likes()
        clickRow(list, p, R.id.like)
        // The count is compared as text: a count of 5 must read 6 after the like.
        waitUntil("liked") { likes() == (before.toInt() + 1).toString() }
        assertTrue(forum.questionAdapter.questions[p].isLiked)
        clickRow(list, p, R.id.like)
        // The unlike must bring back the count read before the like, and isLiked must return to
        // false.
        waitUntil("unliked") { likes() == before }
        assertEquals(false, forum.questionAdapter.questions[p].isLiked)
    }

    @Test
    fun likeAnsweredAfterTheListReloadedLeavesTheNewList() {
        // Shows that a like reply arriving after the list was emptied and reloaded neither crashes
        // nor writes into the wrong list.
        signIn()
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        val title = "تارهای سفید روی برگ"
        // The like count before the click, read from the adapter's model.
        val before = forum.questionAdapter.questions[forum.rowOf(title)].likeCount
        // Reads the like count straight from the server's page 1, so the test can tell when the
        // server has stored the like without the app's reply being handled.
        val stored = {
            OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "forum/questions?page=1").build()).execute()
                .use { JsonParser.parseString(it.body!!.string()).asJsonObject }.getAsJsonArray("data")
                .map { it.asJsonObject }.first { it.get("title").asString == title }.get("like_count").asInt
        }
        val crashes = ArrayList<Throwable>()
        // RxJava errors that no subscriber can take are collected here instead of reaching the
        // thread's uncaught handler; the list must stay empty.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            // No idle follows this click, so the like's reply stays queued on the main looper
            // until the test idles it.
            forum.questions().row(forum.rowOf(title)).findViewById<View>(R.id.like).performClick()
            // The like is stored; its answer comes after closing the search has emptied and reloaded the list.
            while (stored() != before + 1) Thread.sleep(20)
            // Closing the search empties and reloads the list while the like's reply is still
            // queued; waitUntil then runs both, with the reply after the close.
            forum.requireView().findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
            waitUntil("reload") { forum.questions().adapter!!.itemCount >= 4 }
        } finally {
            // Reset in finally so a failing assertion does not leave the handler installed for
            // later tests.
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(listOf<Throwable>(), crashes)
        // The reloaded row shows before + 1, the count the server stored.
        assertEquals((before + 1).toString(), forum.questions().row(forum.rowOf(title)).findViewById<TextView>(R.id.like_count).text.toString())
    }

    @Test
    fun offlineSearchReadsTheStoredQuestions() {
        // The first load stores page 1, which the offline search reads later.
        val forum = openForumTab()
        waitUntil("page 1 stored") { forum.questions().adapter!!.itemCount >= 4 }
        // From here the app's network check reports no internet, so the search cannot use the
        // server.
        setOnline(false)
        // Passing false sets the text without submitting, so the search runs on the query change.
        forum.requireView().findViewById<SearchView>(R.id.searchBar).setQuery("بنفشه", false)
        waitUntil("search results") { forum.questions().adapter!!.itemCount == 1 }
        assertEquals("کود مناسب بنفشه", titles(forum.questions())[0])
        // Clearing the search brings the whole stored list back.
        forum.requireView().findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
        // The close button clears the query, and the list is refilled from what is stored.
        waitUntil("reload") { forum.questions().adapter!!.itemCount >= 4 }
    }

    // ---- asking a question --------------------------------------------------------------------

    @Test
    fun askButtonWithoutProfileOpensProfile() {
        // No signIn here, so the profile names the ask button looks for are absent.
        val forum = openForumTab()
        click(forum.requireView().findViewById(R.id.addForumQuestion))
        // The toast text is read from the toast's custom view.
        assertEquals("لطفا ابتدا اطلاعات اکانت خود را کامل کنید.", toastText())
        // Besides the toast, the ask button starts ProfileActivity instead of the create screen.
        assertEquals(ProfileActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun askQuestionValidatesThenUploads() {
        // Signing in also sets the profile names, so the ask button opens the create screen.
        signIn()
        val forum = openForumTab()
        click(forum.requireView().findViewById(R.id.addForumQuestion))
        val create = follow(main.get(), CreateForumQuestionActivity::class.java).get()

        // Nothing filled in: every field shows its error and nothing is sent.
        click(create.findViewById(R.id.sendQuestionButton))
        // An empty submit shows errors on the title and category fields, and the form stays open.
        assertNotNull(create.findViewById<TextInputLayout>(R.id.questionTitleTi).error)
        assertNotNull(create.findViewById<TextInputLayout>(R.id.forumCategoryDropdownTi).error)

        // A photo from the gallery: the add tile, the dialog's first item, the picked image.
        val images = create.findViewById<RecyclerView>(R.id.imageRecyclerView)
        // Row 0 of the image list is the add tile.
        clickRow(images, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Item 0 of the dialog's list starts a pick for a result, which Robolectric records
        // instead of opening a gallery.
        val pick = shadowOf(create).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        // A real 40 by 30 PNG, so anything that decodes the picked image gets valid data.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Opening this uri through the content resolver then yields these bytes.
        shadowOf(create.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        // Delivers the pick as if the user chose the photo: RESULT_OK with the uri as the data.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        // Two items means the add tile plus one thumbnail for the picked photo.
        waitUntil("thumbnail") { images.adapter!!.itemCount == 2 }

        create.findViewById<TextInputLayout>(R.id.questionTitleTi).editText!!.setText("آبیاری کاکتوس")
        create.findViewById<TextInputLayout>(R.id.questionBodyTi).editText!!.setText("هر چند وقت یک بار؟")
        val dropdown = create.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewForumDropDown)
        // The drop-down's adapter is filled asynchronously, so the test waits for a non-null
        // adapter with at least one row.
        waitUntil("category list") { dropdown.adapter != null && dropdown.adapter.count > 0 }
        // A tap on the first row of the drop-down list (the list view the popup shows).
        val rows = ListView(create).apply { adapter = dropdown.adapter }
        // Passing false keeps the text change from filtering the list, so position 0 stays the
        // first category.
        dropdown.setText(dropdown.adapter.getItem(0).toString(), false)
        dropdown.onItemClickListener.onItemClick(rows, null, 0, 0)
        click(create.findViewById(R.id.sendQuestionButton))
        // A successful upload finishes the create screen.
        waitUntil("upload") { create.isFinishing }
        assertEquals(create.getString(R.string.sendForumQuestionSuccessfull), toastText())
        // Checks the server itself: the new question is on page 1 with one media entry for the
        // picked photo.
        val asked = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "forum/questions?page=1").build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }.getAsJsonArray("data")
            .map { it.asJsonObject }.first { it.get("title").asString == "آبیاری کاکتوس" }
        assertEquals(1, asked.getAsJsonArray("media").size())
    }

    // ---- a question with its comments ---------------------------------------------------------

    private fun openQuestion(forum: ForumFragment, position: Int): ActivityController<ShowForumQuestionActivity> {
        // Opening a question is a row click followed through the intent MainActivity starts.
        clickRow(forum.questions(), position)
        val show = follow(main.get(), ShowForumQuestionActivity::class.java)
        // Ready once the progress bar is hidden and the view model's comments have a value, even
        // an empty list.
        waitUntil("comments") { show.get().findViewById<View>(R.id.commentsProgressBar).visibility != View.VISIBLE && show.get().questionViewModel.comments.value != null }
        return show
    }

    private fun sheet(activity: ShowForumQuestionActivity): DialogFragment =
        activity.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment

    @Test
    fun questionShowsCommentsAndTakesACommentAndAReport() {
        // Commenting and reporting need the token set by signIn.
        signIn()
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        val show = openQuestion(forum, forum.rowOf("تارهای سفید روی برگ")).get()
        assertEquals("زیر برگ‌های پوتوس تار سفید دیده می‌شود.", show.findViewById<TextView>(R.id.question).text.toString())
        val comments = show.findViewById<RecyclerView>(R.id.commentRecyclerView)
        // This question starts with one comment, and the count label shows 1.
        assertEquals(1, comments.adapter!!.itemCount)
        assertEquals("1", show.findViewById<TextView>(R.id.comment_count).text.toString())

        // A comment of two letters is refused in the sheet; a longer one shows first and raises the count.
        click(show.findViewById(R.id.addCommentButton))
        // Reassigned nowhere; every later sheet is read again through sheet().
        var commentSheet = sheet(show) as SubmitCommentBottomSheet
        commentSheet.requireView().findViewById<TextView>(R.id.commentEt).text = "ab"
        click(commentSheet.requireView().findViewById(R.id.sendCommentButton))
        // Two letters is too short: the sheet keeps its input and shows the error on the comment
        // field.
        assertEquals(show.getString(R.string.compeleteCommentBodyFirst), commentSheet.requireView().findViewById<TextInputLayout>(R.id.commentTi).error)
        commentSheet.requireView().findViewById<TextView>(R.id.commentEt).text = "تار عنکبوت است، با آب بشویید."
        click(commentSheet.requireView().findViewById(R.id.sendCommentButton))
        // The accepted comment goes to position 0 and the count label becomes 2.
        waitUntil("new comment") { comments.adapter!!.itemCount == 2 }
        assertEquals("تار عنکبوت است، با آب بشویید.", comments.row(0).findViewById<TextView>(R.id.body).text.toString())
        assertEquals("2", show.findViewById<TextView>(R.id.comment_count).text.toString())

        // Report: two letters refused, a real reason accepted with a snackbar.
        clickRow(comments, 1, R.id.more)
        // The report sheet opened from row 1's more button; row 1 is the original comment, since
        // the new one took row 0.
        val report = sheet(show) as ReportCommentSheet
        report.requireView().findViewById<TextView>(R.id.reportEt).text = "بد"
        click(report.requireView().findViewById(R.id.sendReportButton))
        // A two-letter reason is refused in the same way as a two-letter comment.
        assertEquals(show.getString(R.string.replyCommentBodyFirst), report.requireView().findViewById<TextInputLayout>(R.id.reportTi).error)
        report.requireView().findViewById<TextView>(R.id.reportEt).text = "تبلیغ است"
        click(report.requireView().findViewById(R.id.sendReportButton))
        // The snackbar is looked up in the activity's views; the ?. calls cover the time before it
        // exists.
        waitUntil("report sent") { show.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == show.getString(R.string.submitReportSuccssfull) }

        // A refresh that finds no comments any more empties the list beside the placeholder.
        show.questionViewModel.comments.value = emptyList()
        // The value is set directly on the main thread, which updates the list at once; an empty
        // list leaves no rows and shows the placeholder.
        assertEquals(0, comments.adapter!!.itemCount)
        assertEquals(View.VISIBLE, show.findViewById<View>(R.id.noReplyYet).visibility)
    }

    @Test
    fun commentLikeReplyAndRepliesSheet() {
        // This question's first comment starts with no likes and one reply.
        signIn()
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        val show = openQuestion(forum, forum.rowOf("هر چند وقت کاکتوس را آب بدهم؟")).get()
        val comments = show.findViewById<RecyclerView>(R.id.commentRecyclerView)
        // Reads the like count shown on comment row 0, re-laid out on each call.
        val likes = { comments.row(0).findViewById<TextView>(R.id.like_count).text.toString() }

        // Like then unlike a comment.
        clickRow(comments, 0, R.id.like)
        // A first like raises the count from 0 to 1.
        waitUntil("comment liked") { likes() == "1" }
        clickRow(comments, 0, R.id.like)
        // After the unlike, both the shown count and the model's isLiked flag must be back.
        waitUntil("comment unliked") { likes() == "0" && !show.commentAdapter.comments[0].isLiked }

        // Reply: the sheet opens in reply mode and the reply joins the comment's replies.
        clickRow(comments, 0, R.id.reply)
        // The same sheet class opens for a reply, told apart by its title.
        val replySheet = sheet(show) as SubmitCommentBottomSheet
        assertEquals(show.getString(R.string.submitReplyComment), replySheet.requireView().findViewById<TextView>(R.id.bottomSheetTitle).text.toString())
        replySheet.requireView().findViewById<TextView>(R.id.commentEt).text = "ممنون از راهنمایی"
        click(replySheet.requireView().findViewById(R.id.sendCommentButton))
        // The comment already had one reply, so the new one makes two, and replyCount must agree.
        waitUntil("reply") { show.commentAdapter.comments[0].replies!!.size == 2 }
        assertEquals(2, show.commentAdapter.comments[0].replyCount)

        // The replies sheet lists both.
        clickRow(comments, 0, R.id.seeRepliesTv)
        // The replies sheet opened from row 0 shows both replies.
        val replies = (sheet(show) as RepliesBottomSheet).requireView().findViewById<RecyclerView>(R.id.replyRecyclerView)
        assertEquals(2, replies.adapter!!.itemCount)

        // Newest first in the sheet, each time it opens; the comment keeps its replies' order.
        assertEquals("ممنون از راهنمایی", (sheet(show) as RepliesBottomSheet).repliesAdapter.replies[0].body)
        (sheet(show) as RepliesBottomSheet).dismiss()
        // After dismissing, the sheet opens again: it must show the newest reply first again,
        // while the comment's own list keeps it last, so the sheet orders a copy rather than the
        // comment's list.
        clickRow(comments, 0, R.id.seeRepliesTv)
        val again = sheet(show) as RepliesBottomSheet
        assertEquals("ممنون از راهنمایی", again.repliesAdapter.replies[0].body)
        assertEquals("ممنون از راهنمایی", show.commentAdapter.comments[0].replies!!.last().body)

        // A like on a reply whose row is not the sheet's comment row marks that reply alone.
        val replyList = again.requireView().findViewById<RecyclerView>(R.id.replyRecyclerView)
        // Row 1 is the older reply; its like must change that row alone.
        clickRow(replyList, 1, R.id.like)
        // isLikeLoading turning false marks the end of the request, whatever its outcome.
        waitUntil("reply liked") { !again.repliesAdapter.replies[1].isLikeLoading }
        // The liked row shows 1, its heart again and its progress bar gone, while row 0 keeps 0
        // and stays unliked.
        assertEquals("1", replyList.row(1).findViewById<TextView>(R.id.like_count).text.toString())
        assertEquals(View.VISIBLE, replyList.row(1).findViewById<View>(R.id.like).visibility)
        assertEquals(View.GONE, replyList.row(1).findViewById<View>(R.id.likeProgressBar).visibility)
        assertEquals("0", replyList.row(0).findViewById<TextView>(R.id.like_count).text.toString())
        assertEquals(false, again.repliesAdapter.replies[0].isLiked)

        // A like that fails (the session has ended) gives the reply its heart back.
        TokenHolder.accessToken = null
        clickRow(replyList, 0, R.id.like)
        // After the failure the heart is visible again in place of the progress bar.
        waitUntil("failed like") { replyList.row(0).findViewById<View>(R.id.like).visibility == View.VISIBLE }
    }

    @Test
    fun questionLikeUpdatesItsRowInTheList() {
        // The like is made on the question screen, and the test checks that the list row behind it
        // follows.
        signIn()
        val forum = openForumTab()
        waitUntil("page 1") { forum.questions().adapter!!.itemCount >= 4 }
        val p = forum.rowOf("برگ‌های ارکیده چروک شده")
        // The count before the like, read from the list's model.
        val before = forum.questionAdapter.questions[p].likeCount
        val controller = openQuestion(forum, p)
        val show = controller.get()
        click(show.findViewById(R.id.like))
        waitUntil("liked") { show.findViewById<TextView>(R.id.like_count).text.toString() == (before + 1).toString() }
        // The question screen is paused, stopped and destroyed, and the looper idled, before the
        // list row is checked.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Both the model and the shown row in the list must carry before + 1.
        assertEquals(before + 1, forum.questionAdapter.questions[p].likeCount)
        assertEquals((before + 1).toString(), forum.questions().row(p).findViewById<TextView>(R.id.like_count).text.toString())
    }
}
