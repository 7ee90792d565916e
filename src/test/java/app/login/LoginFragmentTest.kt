/*
 * Drives the sign-in screen through Robolectric: launch opens AuthActivity, the helpers type into
 * fields and click, and waitUntil polls until the results of background calls reach the main
 * thread. The server from AppTest returns the SMS code it sent for a mobile number, or null if
 * none was requested, so tests can type the right code or derive a wrong one. Outcomes are read
 * from view visibility, the Snackbar text, the next started activity and the "app_settings" keys
 * access_token and mobile. The drawer test signs in through the session from Koin and then works
 * through MainActivity.
 */
package app.login

import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorteza.AppTest
import com.dorteza.R
import app.repository.UserSession
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import com.google.android.material.navigation.NavigationView
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.context.GlobalContext
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Sign-in by SMS code, from AuthActivity as the launcher opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest : AppTest() {
    private lateinit var activity: AuthActivity
    private val mobile = "09121112233"

    @Before
    fun setUp() {
        // A device's app has a signing certificate, from which the SMS hash is made.
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The screen's SMS hash is made from the package's signing certificate, so the package
        // info must carry a signature before the activity starts.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures =
            arrayOf(Signature("30820122300d06092a864886f70d"))
        activity = launch(AuthActivity::class.java)
    }

    private fun view(id: Int): View = activity.findViewById(id)

    private fun click(id: Int) = click(view(id))
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /**
     * Submits the shared mobile number and waits until the confirmation section is shown, which
     * happens only after the server has answered.
     */
    private fun sendCode() {
        type(R.id.mobileNumber, mobile)
        click(R.id.btnSubmitMobileNumber)
        waitUntil("the screen") { view(R.id.confirmMobileSection).visibility == View.VISIBLE }
    }

    @Test
    fun shortMobileIsRefused() {
        // Seven digits against the eleven of a valid number: the screen refuses it itself.
        type(R.id.mobileNumber, "0912111")
        click(R.id.btnSubmitMobileNumber)
        // Runs the posted main-thread work so the Snackbar is attached before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view(R.id.enterMobileSection).visibility)
        assertEquals(View.GONE, view(R.id.confirmMobileSection).visibility)
        val snackbarText = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.error_mobile_lenght), snackbarText.text.toString())
        // No code exists for this number, so no send request reached the server.
        assertNull(server.smsCode("0912111"))
    }

    @Test
    fun sentCodeSignsInAndOpensTheProfileOfANewUser() {
        sendCode()
        type(R.id.confirmCodeNumber, server.smsCode(mobile)!!)
        click(R.id.btnConfirmCode)
        waitUntil("the screen") { shadowOf(activity).peekNextStartedActivity() != null }
        // A user signing in for the first time is sent on to ProfileActivity.
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The elvis guard turns a stored null into an empty string so the check compares text
        // only.
        assertNotEquals("", prefs.getString("access_token", "") ?: "")
        assertEquals(mobile, prefs.getString("mobile", ""))
    }

    @Test
    fun wrongCodeIsRefusedWithTheServersMessage() {
        sendCode()
        // The sent code plus one, wrapped at 10000 and padded to four digits, e.g. 9999 gives
        // "0000" and 0420 gives "0421", so it never equals the sent code.
        val wrong = ((server.smsCode(mobile)!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        type(R.id.confirmCodeNumber, wrong)
        click(R.id.btnConfirmCode)
        waitUntil("the screen") {
            // The Snackbar shows the server's own message text.
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "کد تایید اشتباه است"
        }
        assertNull(shadowOf(activity).nextStartedActivity)
        // A refused code opens no screen and stores no token.
        assertEquals("", activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("access_token", ""))
    }

    @Test
    fun countdownEndsInTheResendButton() {
        sendCode()
        // The resend button stays hidden while the countdown runs.
        assertEquals(View.GONE, view(R.id.btnRequestCodeAgain).visibility)
        // Sixty-one one-second steps of the main looper, sampling the countdown text after each
        // step.
        val shown = (1..61).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (view(R.id.requestAgainCodeTxt) as TextView).text.toString()
        }
        // A mm:ss reading such as "00:09" must appear on the way down.
        assertTrue(shown.contains("00:09"))
        // After 61 seconds the countdown text is gone and the resend button is shown in its place.
        assertEquals(View.VISIBLE, view(R.id.btnRequestCodeAgain).visibility)
        assertEquals(View.GONE, view(R.id.requestAgainCodeTxt).visibility)
    }

    @Test
    fun smsBroadcastFillsTheCodeAndSignsIn() {
        sendCode()
        val code = server.smsCode(mobile)!!
        // Built as SmsRetriever delivers it: a success status plus a message whose body holds the
        // code followed by a hash line.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> کد ورود شما: $code\nFA+9qCX9VSu")
        activity.sendBroadcast(sms)
        waitUntil("the screen") { shadowOf(activity).peekNextStartedActivity() != null }
        // The screen took the code out of the message, put it in the field and signed in without a
        // button click.
        assertEquals(code, (view(R.id.confirmCodeNumber) as EditText).text.toString())
        assertTrue(activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("access_token", "")!!.isNotEmpty())
    }

    @Test
    fun googleSignInFailureShowsASnackbarAndStopsLoading() {
        click(R.id.loginGmail)
        // The loading overlay appears as soon as Google sign-in is started.
        assertEquals(View.VISIBLE, view(R.id.loadingView).visibility)
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The request code must match signInRequestCode for the screen to route the result to its
        // Google sign-in handling.
        assertEquals(activity.signInRequestCode, signIn.requestCode)
        // Google's activity answers with a cancelled status.
        val failed = Intent().putExtra("googleSignInStatus", Status(CommonStatusCodes.CANCELED))
        // Returns the cancelled result to the screen, which must hide the overlay and show the
        // failure Snackbar.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, failed)
        waitUntil("the screen") {
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() ==
                "ورود با اکانت گوگل با شکست مواجه شد."
        }
        assertEquals(View.GONE, view(R.id.loadingView).visibility)
    }

    @Test
    fun googleSignInAnswerWithoutDataShowsTheFailure() {
        click(R.id.loginGmail)
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // An answer with no data intent at all ends on the same failure message and hidden
        // overlay.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, null)
        waitUntil("the screen") {
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() ==
                "ورود با اکانت گوگل با شکست مواجه شد."
        }
        assertEquals(View.GONE, view(R.id.loadingView).visibility)
    }

    @Test
    fun signOutFromTheDrawerClearsTheSessionAndOpensSignIn() {
        // Signs in through the Koin session directly, skipping the screen, so MainActivity starts
        // with a stored token.
        val session = GlobalContext.get().get<UserSession>()
        session.sendOtp(mobile, "app-hash").subscribeOn(Schedulers.io()).blockingAwait()
        session.verifyOtp(server.smsCode(mobile)!!, mobile).subscribeOn(Schedulers.io()).blockingAwait()
        val prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("access_token", "")!!.isNotEmpty())

        val main = launch(MainActivity::class.java)
        // Fires the drawer's logout item as a tap on it would.
        main.findViewById<NavigationView>(R.id.navigationDrawerView).menu.performIdentifierAction(R.id.action_logout, 0)
        val signIn = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, signIn.component!!.className)
        // The sign-in screen is started from the intent that logout produced; once it is up, both
        // stored keys read back empty.
        launch(AuthActivity::class.java, signIn)
        assertEquals("", prefs.getString("access_token", ""))
        assertEquals("", prefs.getString("mobile", ""))
    }
}
