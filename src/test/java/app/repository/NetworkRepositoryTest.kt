/*
 * Runs AppRepositoryImpl and UserSessionImpl end to end against a BackendServer started for each
 * test, wired by Koin with the app's own providers. The server's URL goes in the "dorteza.api.url"
 * system property before Koin starts. The session is signed in through signIn, which reads the
 * sent code back from the server. tearDown clears the tokens, closes the database, stops Koin and
 * the server, and removes the property, so no sign-in or data reaches the next test.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.media.picker.AppException
import app.media.picker.SingleObserverBase
import app.network.cache.HttpErrorReader
import app.session.TokenHolder
import com.dorteza.data.model.GardenPlant
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import com.dorteza.AppRepositoryFactory
import com.dorteza.LongTimeoutApiServiceSingletonProvider
import com.dorteza.ApiServiceSingletonProvider
import com.dorteza.UserSessionSingletonProvider
import com.dorteza.data.db.AppDatabase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubserver.BackendServer
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** AppRepositoryImpl and UserSessionImpl, built by their Koin providers, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkRepositoryTest {
    private lateinit var server: BackendServer
    private lateinit var prefs: SharedPreferences
    private lateinit var repository: AppRepository
    private lateinit var session: UserSession

    // Room refuses the main thread, which is the test's thread under Robolectric.
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty("dorteza.api.url", server.baseUrl())
        val context = ApplicationProvider.getApplicationContext<Context>()
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        startKoin {
            modules(module {
                single(definition = ApiServiceSingletonProvider)
                single(definition = LongTimeoutApiServiceSingletonProvider)
                // The same named Room database as the DAO tests, closed in tearDown.
                single { Room.databaseBuilder(context, AppDatabase::class.java, "appDb").build() }
                single { prefs }
                // factory builds a new repository on each get, while the session is one shared
                // instance.
                factory<AppRepository>(definition = AppRepositoryFactory)
                single<UserSession>(definition = UserSessionSingletonProvider)
            })
        }
        repository = GlobalContext.get().get()
        session = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        // Tokens are cleared first, while Koin still holds the session, since TokenHolder is
        // global and outlives the test.
        session.clearTokens()
        GlobalContext.get().get<AppDatabase>().close()
        stopKoin()
        server.stop()
        System.clearProperty("dorteza.api.url")
    }

    private fun signIn(mobile: String = "09125550000") {
        // Both calls are blocked on from the test thread; the code is the one the server sent for
        // this number.
        session.sendOtp(mobile, "app-hash").blockingAwait()
        session.verifyOtp(server.smsCode(mobile)!!, mobile).blockingAwait()
    }

    @Test
    fun plantPageIsCachedAndReadableOffline() {
        val page = repository.getPlantPage(1, 0).get()
        assertEquals(5, page.data.size)
        // With the server stopped, getPlants and getPlantLocal can only answer from what the page
        // fetch stored.
        server.stop()
        val offline = repository.getPlants().get()
        assertEquals(page.data.map { it.id }.sorted(), offline.map { it.id }.sorted())
        assertEquals("پوتوس", repository.getPlantLocal(1).get().faName)
    }

    @Test
    fun searchFindsByPersianNameOnly() {
        assertEquals(listOf("Pothos"), repository.searchPlants("پوتوس").get().map { it.enName })
        // A name not in the data gives an empty list, not an error.
        assertTrue(repository.searchPlants("نارگیل").get().isEmpty())
    }

    @Test
    fun likeThenUnlikeRestoresTheCount() {
        signIn()
        // Question 2 is fetched again each time, so counts and flags come from the server rather
        // than an old object.
        fun question() = repository.getForumQuestionPage(1, 0).get().data!!.first { it.id == 2 }
        val before = question()
        repository.likeModel(before.className, before.id).get()
        // A like adds one to the count and marks the question liked; unliking restores both.
        assertEquals(before.likeCount + 1, question().likeCount)
        assertTrue(question().isLiked)
        repository.unlikeModel(before.className, before.id).get()
        assertEquals(before.likeCount, question().likeCount)
        assertFalse(question().isLiked)
    }

    @Test
    fun commentAppearsInTheNextList() {
        signIn()
        repository.addModelComment("question", 4, "ریشه‌ها را بررسی کنید").get()
        assertTrue(repository.getModelComments("question", 4).get().any { it.body == "ریشه‌ها را بررسی کنید" })
    }

    @Test
    fun signInWithTheSentCodeStoresTokenAndUser() {
        signIn("09121111111")
        // The token in TokenHolder is the one written to the preferences.
        assertEquals(TokenHolder.accessToken, prefs.getString("access_token", null))
        assertEquals("09121111111", session.getMobile())
        assertEquals("maryam", session.getUserName())
        assertEquals("مریم احمدی", session.getFullName())
    }

    @Test
    fun wrongCodeFailsAndStoresNothing() {
        session.sendOtp("09125550000", "app-hash").blockingAwait()
        // The sent code plus one, wrapped at 100000 and padded to five digits, e.g. 99999 gives
        // "00000", so it never equals the sent code.
        val wrong = ((server.smsCode("09125550000")!!.toInt() + 1) % 100000).toString().padStart(5, '0')
        try {
            session.verifyOtp(wrong, "09125550000").blockingAwait()
            fail("a wrong code signed in")
        } catch (e: HttpException) {
            assertEquals(422, e.code())
        }
        // A refused code leaves no token in memory or in the preferences.
        assertNull(TokenHolder.accessToken)
        assertNull(prefs.getString("access_token", null))
    }

    /**
     * The bus may post from another thread, so errors go to a blocking queue and poll waits up to
     * ten seconds for one.
     */
    private val errors = LinkedBlockingQueue<AppException>()

    @Subscribe
    fun onError(error: AppException) {
        errors.add(error)
    }

    @Test
    fun unauthorisedCallReachesTheObserverAsAuthErrorAndSignedInCallSendsTheToken() {
        EventBus.getDefault().register(this)
        try {
            // Without a token the call fails, and the observer posts it as an AUTH error instead
            // of calling onSuccess.
            repository.addGardenPlant(3).subscribe(object : SingleObserverBase<GardenPlant>(CompositeDisposable()) {
                override fun onSuccess(t: GardenPlant) = fail("the garden took a plant without a token")
            })
            assertEquals(AppException.ErrorType.AUTH, errors.poll(10, TimeUnit.SECONDS)?.type)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        signIn()
        // The same call succeeds once signed in, and the plant then shows in the garden until
        // removed.
        val added = repository.addGardenPlant(3).get()
        assertEquals(3, added.plantId)
        assertEquals(listOf(3), repository.getGardenPlants().get().map { it.plantId })
        repository.removeGardenPlant(3).get()
        assertTrue(repository.getGardenPlants().get().isEmpty())
    }

    @Test
    fun ratedCommentAppearsInThePlantsComments() {
        signIn()
        repository.ratePlant(2, "در سایه هم خوب رشد کرد", 4f).get()
        val comments = repository.getPlantCommentPage(1, 2).get().data
        // Plant 2's comment page holds exactly the rated comment, with its body and rating.
        assertEquals(listOf("در سایه هم خوب رشد کرد" to 4f), comments.map { it.body to it.rating })
    }

    @Test
    fun consultationRequestGetsAnId() {
        signIn()
        // The request needs a signed-in session and returns a non-empty id.
        val id = session.requestConsultation(2, "09125550000", "رضا گلی", "برگ‌ها لکه دارند", 0).get().consultationRequestId
        assertTrue(id.isNotEmpty())
    }

    @Test
    fun settingsAreFetchedAndStored() {
        // Settings are fetched with no sign-in and read back from the session afterwards.
        session.fetchSettings().blockingAwait()
        assertEquals("50000", session.getConsultationPrice())
        assertTrue(session.getPrivacyPolicy().isNotEmpty())
    }

    @Test
    fun profileUpdateStoresTheUserAndRefusesATakenUsername() {
        signIn()
        try {
            session.updateProfile("ali_r", "علی", "").blockingAwait()
            fail("a taken username was accepted")
        } catch (e: HttpException) {
            assertEquals(422, e.code())
        }
        // The refused update leaves the stored username empty.
        assertEquals("", session.getUserName())
        session.updateProfile("reza_g", "رضا گلی", "").blockingAwait()
        assertEquals("reza_g", session.getUserName())
        assertEquals("رضا گلی", session.getFullName())
    }

    @Test
    fun questionIsUploadedWithItsImages() {
        signIn()
        // Two temporary files with different content.
        val images = (0..1).map { i ->
            File.createTempFile("photo$i", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, i.toByte())) }
        }
        // The upload runs on the IO scheduler and is blocked on until it finishes.
        repository.createForumQuestion("گلدان ترک خورده", "ریشه از گلدان بیرون زده", images, images.size, 3, 6)
            .subscribeOn(Schedulers.io()).blockingAwait()
        // The first question on that page is the one just posted, with both images and plant 6.
        val posted = repository.getForumQuestionPage(1, 3).get().data!!.first()
        assertEquals("گلدان ترک خورده", posted.title)
        assertEquals(2, posted.media.size)
        assertEquals(6, posted.plantId)
    }

    @Test
    fun anErrorWithoutABodyReadsAsItsStatus() {
        val url = URL(server.baseUrl())
        // Connection that reports 502, has no error stream and never opens, so HttpErrorReader
        // must build its text from the URL and status alone.
        val connection = object : HttpURLConnection(url) {
            override fun getResponseCode() = 502
            override fun getErrorStream(): InputStream? = null
            override fun connect() {}
            override fun disconnect() {}
            override fun usingProxy() = false
        }
        // With no body the text names the URL and status and ends in a newline.
        assertEquals("Unable to fetch $url. Failed with 502\n", HttpErrorReader(connection).errorText)
    }
}
