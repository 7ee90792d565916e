package app.login

import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorteza.R
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.BackendServer
import java.time.Duration

/** Sign-in by SMS code, from AuthActivity as the launcher opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start()
            System.setProperty("dorteza.api.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("dorteza.api.url")
        }
    }

    private lateinit var controller: ActivityController<AuthActivity>
    private val activity get() = controller.get()
    private val mobile = "09121112233"

    @Before
    fun setUp() {
        // A device's app has a signing certificate, from which the SMS hash is made.
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures =
            arrayOf(Signature("30820122300d06092a864886f70d"))
        controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    private fun sendCode() {
        type(R.id.mobileNumber, mobile)
        view(R.id.btnSubmitMobileNumber).performClick()
        waitFor { view(R.id.confirmMobileSection).visibility == View.VISIBLE }
    }

    @Test
    fun shortMobileIsRefused() {
        type(R.id.mobileNumber, "0912111")
        view(R.id.btnSubmitMobileNumber).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view(R.id.enterMobileSection).visibility)
        assertEquals(View.GONE, view(R.id.confirmMobileSection).visibility)
        val snackbarText = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.error_mobile_lenght), snackbarText.text.toString())
        assertNull(server.smsCode("0912111"))
    }

    @Test
    fun sentCodeSignsInAndOpensTheProfileOfANewUser() {
        sendCode()
        type(R.id.confirmCodeNumber, server.smsCode(mobile)!!)
        view(R.id.btnConfirmCode).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertNotEquals("", prefs.getString("access_token", "") ?: "")
        assertEquals(mobile, prefs.getString("mobile", ""))
    }

    @Test
    fun wrongCodeIsRefusedWithTheServersMessage() {
        sendCode()
        val wrong = ((server.smsCode(mobile)!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        type(R.id.confirmCodeNumber, wrong)
        view(R.id.btnConfirmCode).performClick()
        waitFor {
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "کد تایید اشتباه است"
        }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("", activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("access_token", ""))
    }

    @Test
    fun countdownEndsInTheResendButton() {
        sendCode()
        assertEquals(View.GONE, view(R.id.btnRequestCodeAgain).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, view(R.id.btnRequestCodeAgain).visibility)
        assertEquals(View.GONE, view(R.id.requestAgainCodeTxt).visibility)
    }

    @Test
    fun smsBroadcastFillsTheCodeAndSignsIn() {
        sendCode()
        val code = server.smsCode(mobile)!!
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> کد ورود شما: $code\nFA+9qCX9VSu")
        activity.sendBroadcast(sms)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(code, (view(R.id.confirmCodeNumber) as EditText).text.toString())
        assertTrue(activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("access_token", "")!!.isNotEmpty())
    }
}
