package com.dorteza.feature.consulate

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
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
import org.junit.Before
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
import java.net.URL

/** The paid consultation request and the payment result. */
@RunWith(RobolectricTestRunner::class)
class ConsultationTest {

    private lateinit var server: BackendServer
    private lateinit var gateway: PaymentGateway
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = BackendServer.start()
        gateway = PaymentGateway.start()
        System.setProperty("dorteza.api.url", server.baseUrl())
        System.setProperty("payment.url", gateway.url())
    }

    @After
    fun tearDown() {
        stopKoin()
        gateway.stop()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** A signed-in user whose name, mobile and the server's price per 30 minutes are stored. */
    private fun openForm(): RequestConsulateActivity {
        val session = GlobalContext.get().get<UserSession>()
        session.signUp("09120000002", "hash").blockingAwait()
        session.verifyOtp(server.smsCode("09120000002"), "09120000002").blockingAwait()
        GlobalContext.get().get<AppPreferences>().apply {
            setFullName("سارا احمدی")
            setMobile("09120000002")
            setConsultationPrice("150000")
        }
        return Robolectric.buildActivity(RequestConsulateActivity::class.java).setup().get()
    }

    private fun RequestConsulateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RequestConsulateActivity.type(layout: Int, value: String) =
        findViewById<TextInputLayout>(layout).editText!!.setText(value)

    @Test
    fun theFormIsPrefilledAndTheSlotsChangeMinutesAndTotalButNeverGoBelowOne() {
        val form = openForm()
        assertEquals("سارا احمدی", form.text(R.id.fullNameEtC))
        assertEquals("09120000002", form.text(R.id.mobileEtC))
        assertTrue(form.text(R.id.consulate_des).contains("150000"))
        form.findViewById<View>(R.id.downCountPlant).performClick()
        assertEquals(1, form.plantCount)
        assertTrue(form.text(R.id.plantCountTxtView).startsWith("30 "))
        form.findViewById<View>(R.id.upCountPlant).performClick()
        form.findViewById<View>(R.id.upCountPlant).performClick()
        assertTrue(form.text(R.id.plantCountTxtView).startsWith("90 "))
        assertTrue(form.text(R.id.totalConsulatePrice).contains("450000"))
    }

    @Test
    fun anInvalidFormShowsEveryErrorAndSendsNothing() {
        val form = openForm()
        form.type(R.id.fullNameTiC, "")
        form.type(R.id.mobileTiC, "091200000021")
        form.findViewById<View>(R.id.payAndSubmitButton).performClick()
        idle()
        assertNotNull(form.findViewById<TextInputLayout>(R.id.fullNameTiC).error)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.mobileTiC).error)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.requestTiC).error)
        assertNull(shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
    }

    @Test
    fun offlineTheSubmitShowsTheNoInternetDialogAndSendsNothing() {
        val form = openForm()
        form.type(R.id.requestTiC, "برگ های گیاه زرد شده است")
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        form.findViewById<View>(R.id.payAndSubmitButton).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
    }

    @Test
    fun theServersRequestIdAloneGoesToThePaymentPageAndTheGatewayStandInReturnsAFailure() {
        val form = openForm()
        form.findViewById<View>(R.id.upCountPlant).performClick()
        form.type(R.id.requestTiC, "برگ های گیاه زرد شده است")
        form.findViewById<View>(R.id.payAndSubmitButton).performClick()
        waitFor { form.isFinishing }
        val page = shadowOf(form).nextStartedActivity.data!!
        assertTrue(page.toString().startsWith(gateway.url()))
        assertEquals(setOf("consultation_request_id"), page.queryParameterNames)
        val requestId = page.getQueryParameter("consultation_request_id")!!
        assertFalse(page.toString().contains("300000"))

        // The stand-in gateway answers unpaid: its return link opens the result screen with a failure.
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val back = Uri.parse(connection.getHeaderField("Location"))
        val intent = Intent(Intent.ACTION_VIEW, back).setPackage(context.packageName)
        assertEquals(PaymentResultActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.failedStatusTv).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.successStatusTv).visibility)
        assertTrue(result.findViewById<TextView>(R.id.orderIdTv).text.contains(requestId))
    }

    @Test
    fun aPaidReturnShowsTheSuccessAndBackHomeOpensTheMainScreen() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PaymentGateway.paidReturnLink("7", "REF-7")))
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.successStatusTv).visibility)
        assertTrue(result.findViewById<TextView>(R.id.referenceIdTv).text.contains("REF-7"))
        result.findViewById<View>(R.id.btnBackHome).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }
}
