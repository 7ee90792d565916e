/*
 * Drives the paid consultation form and the payment result screen against a BackendServer and a
 * PaymentGateway started once for the class, whose URLs reach the app through system properties.
 * Each form test signs in a new mobile by posting straight to the backend, stores name, mobile and
 * fetched settings through Koin, then builds RequestConsulateActivity and taps it with clicks
 * spaced past the app's debounce. Payment tests follow the gateway's redirect to the app's return
 * link. After each test Koin is stopped and the static token cleared, so tests share no signed-in
 * state.
 */
package com.dorteza.feature.consulate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.session.TokenHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.dao.AppPreferences
import app.repository.UserSession
import com.dorteza.R
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.payment.PaymentResultActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import payment.PaymentGateway
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL

/** The paid consultation request and the payment result. */
@RunWith(RobolectricTestRunner::class)
class ConsultationTest {

    companion object {
        // The app builds its Retrofit client when it starts, before a test's @Before runs, so the
        // stand-ins run for the whole class.
        private lateinit var server: BackendServer
        private lateinit var gateway: PaymentGateway
        /**
         * Counts openForm calls so each test signs in its own mobile: the first call makes
         * 09130000001, the second 09130000002.
         */
        private var users = 0

        @BeforeClass
        @JvmStatic
        fun startServers() {
            server = BackendServer.start()
            gateway = PaymentGateway.start()
            // Set before any test builds the app, since the app reads these URLs when it creates
            // its clients.
            System.setProperty("dorteza.api.url", server.baseUrl())
            System.setProperty("payment.url", gateway.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            gateway.stop()
            server.stop()
        }
    }
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        setOnline(true)
    }

    @After
    fun tearDown() {
        // Stops the Koin context the App started, so the next test's App can start it anew.
        stopKoin()
        // The token is static and outlives the activity, so clearing it keeps one test's sign-in
        // from reaching the next.
        TokenHolder.accessToken = null
    }

    /** The app's network check asks the active network for internet capability. */
    private fun setOnline(online: Boolean) {
        // A ShadowNetworkCapabilities without the internet capability makes the active network
        // read as offline.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        val request = Request.Builder().url(server.baseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // A direct synchronous call that bypasses the app's own client; use closes the response
        // once the body is parsed as a JSON object.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs in with the stand-in backend's SMS code, as the sign-in screen leaves it: the token. */
    private fun signIn(mobile: String) {
        post("auth/otp", JsonObject().apply { addProperty("mobile", mobile) })
        // Stores the token the way a finished sign-in does; the code comes from the backend's
        // record of the SMS it sent to that mobile.
        TokenHolder.accessToken = post("auth/verify", JsonObject().apply {
            addProperty("mobile", mobile)
            addProperty("code", server.smsCode(mobile))
        }).get("access_token").asString
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a view after the debounce gap of the app's click listener has passed. */
    private fun click(view: View) {
        // Advances the paused main looper's clock 1.1 s so the app's one-second click debounce
        // lets the tap through; unlike AppTest.click, it does not idle afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
    }

    /**
     * Idles the main looper in 100 ms steps, checking after each, and fails with "timed out" once
     * 10 s of wall-clock time pass while background work runs.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** A signed-in user whose name and mobile are stored, with the server settings the app stores at its start. */
    private fun openForm(): RequestConsulateActivity {
        val mobile = "0913000%04d".format(++users)
        signIn(mobile)
        GlobalContext.get().get<AppPreferences>().apply {
            setFullName("سارا احمدی")
            setMobile(mobile)
        }
        GlobalContext.get().get<UserSession>().fetchSettings().blockingAwait()   // the settings fetch (price 50000)
        // Built straight from Robolectric rather than through AppTest.launch, since this class
        // keeps its own server setup.
        return Robolectric.buildActivity(RequestConsulateActivity::class.java).setup().get()
    }

    private fun RequestConsulateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RequestConsulateActivity.type(layout: Int, value: String) =
        findViewById<TextInputLayout>(layout).editText!!.setText(value)

    @Test
    fun theFormIsPrefilledAndTheSlotsChangeMinutesAndTotalButNeverGoBelowOne() {
        val form = openForm()
        assertEquals("سارا احمدی", form.text(R.id.fullNameEtC))
        assertEquals("0913000%04d".format(users), form.text(R.id.mobileEtC))
        assertTrue(form.text(R.id.consulate_des).contains("50000"))
        // The count starts at one and down does not drop it below one; one slot shows 30 minutes.
        click(form.findViewById<View>(R.id.downCountPlant))
        assertEquals(1, form.slotCount)
        assertTrue(form.text(R.id.plantCountTxtView).startsWith("30 "))
        click(form.findViewById<View>(R.id.upCountPlant))
        click(form.findViewById<View>(R.id.upCountPlant))
        // Two ups give three slots: 3 × 30 = 90 minutes and 3 × 50000 = 150000 total.
        assertTrue(form.text(R.id.plantCountTxtView).startsWith("90 "))
        assertTrue(form.text(R.id.totalConsulatePrice).contains("150000"))
    }

    @Test
    fun anInvalidFormShowsEveryErrorAndSendsNothing() {
        val form = openForm()
        form.type(R.id.fullNameTiC, "")
        // An empty name, a twelve-digit mobile and the request field left empty must each show
        // their own error on one submit.
        form.type(R.id.mobileTiC, "091200000021")
        click(form.findViewById<View>(R.id.payAndSubmitButton))
        idle()
        assertNotNull(form.findViewById<TextInputLayout>(R.id.fullNameTiC).error)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.mobileTiC).error)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.requestTiC).error)
        // Nothing was started and the form stays open, so an invalid form never reaches the
        // payment page.
        assertNull(shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
    }

    @Test
    fun offlineTheSubmitShowsTheNoInternetDialogAndSendsNothing() {
        val form = openForm()
        form.type(R.id.requestTiC, "برگ های گیاه زرد شده است")
        setOnline(false)
        click(form.findViewById<View>(R.id.payAndSubmitButton))
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
    }

    @Test
    fun theServersRequestIdAloneGoesToThePaymentPageAndTheGatewayStandInReturnsAFailure() {
        val form = openForm()
        click(form.findViewById<View>(R.id.upCountPlant))
        form.type(R.id.requestTiC, "برگ های گیاه زرد شده است")
        click(form.findViewById<View>(R.id.payAndSubmitButton))
        // The form finishes only after the backend accepts the request and the payment page is
        // opened.
        waitFor { form.isFinishing }
        val page = shadowOf(form).nextStartedActivity.data!!
        assertTrue(page.toString().startsWith(gateway.url()))
        // Only the backend's request id is in the URL; with two slots the total would be 2 × 50000
        // = 100000, and that amount must not appear.
        assertEquals(setOf("consultation_request_id"), page.queryParameterNames)
        val requestId = page.getQueryParameter("consultation_request_id")!!
        assertFalse(page.toString().contains("100000"))

        // The stand-in gateway answers unpaid: its return link opens the result screen with a failure.
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the gateway's Location header, the app's return link, can
        // be read directly.
        connection.instanceFollowRedirects = false
        val back = Uri.parse(connection.getHeaderField("Location"))
        // setPackage limits resolution to this app, so the check below confirms the manifest maps
        // the return link to PaymentResultActivity.
        val intent = Intent(Intent.ACTION_VIEW, back).setPackage(context.packageName)
        assertEquals(PaymentResultActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.failedStatusTv).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.successStatusTv).visibility)
        assertTrue(result.findViewById<TextView>(R.id.orderIdTv).text.contains(requestId))
    }

    @Test
    fun aPaidReturnShowsTheSuccessAndBackHomeOpensTheMainScreen() {
        // A return link built by the gateway for a paid order with id 7 and reference REF-7.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PaymentGateway.paidReturnLink("7", "REF-7")))
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.successStatusTv).visibility)
        assertTrue(result.findViewById<TextView>(R.id.referenceIdTv).text.contains("REF-7"))
        click(result.findViewById<View>(R.id.btnBackHome))
        assertEquals(MainActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReturnWithoutAMessageOrWithoutALinkStillShowsTheResult() {
        // A success link carrying only result, reference_id and order_id still shows success with
        // its reference.
        val paid = Intent(Intent.ACTION_VIEW, Uri.parse("dorteza://payment?result=success&reference_id=REF-8&order_id=8"))
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, paid).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.successStatusTv).visibility)
        assertTrue(result.findViewById<TextView>(R.id.referenceIdTv).text.contains("REF-8"))
        // An intent with no data at all falls back to the failed status.
        val bare = Robolectric.buildActivity(PaymentResultActivity::class.java, Intent(context, PaymentResultActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, bare.findViewById<View>(R.id.failedStatusTv).visibility)
    }
}
