/*
 * Robolectric tests of the profile screen for a user who is signed in before each test. The
 * @Before method runs both OTP calls on the io scheduler and reads the code back from the test
 * server for the number. Each test fills the name fields and taps submit. It then checks either a
 * field error with no activity started, or the next started activity together with what was
 * written to the app_settings preferences.
 */
package com.dorteza.feature.profile

import android.content.Context
import android.os.Looper
import android.widget.EditText
import app.repository.UserSession
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.feature.main.MainActivity
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URI
import javax.imageio.ImageIO

/** The profile screen of a signed-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest : AppTest() {
    /**
     * The number used to sign in, which the screen must show in its mobile field.
     */
    private val mobile = "09123334455"

    @Before
    fun signIn() {
        setOnline(true)
        val session = GlobalContext.get().get<UserSession>()
        // subscribeOn(Schedulers.io()) keeps the calls off the test thread, which Robolectric runs
        // as the main thread, while blockingAwait still holds the test until sign-in has finished.
        session.sendOtp(mobile, "app-hash").subscribeOn(Schedulers.io()).blockingAwait()
        session.verifyOtp(server.smsCode(mobile)!!, mobile).subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun takenUsernameIsMarkedAndAFreeOneIsSaved() {
        val activity = launch(ProfileActivity::class.java)
        assertEquals(mobile, activity.findViewById<EditText>(R.id.mobileEt).text.toString())
        activity.findViewById<EditText>(R.id.fullNameEt).setText("مریم رضایی")
        // The server treats "sara" as taken, so the field shows username_invalid and no screen is
        // started.
        activity.findViewById<EditText>(R.id.userNameEt).setText("sara")
        click(activity.findViewById(R.id.submitProfileData))
        val usernameField = activity.findViewById<TextInputLayout>(R.id.userNameTi)
        waitUntil("the answer") { usernameField.error != null }
        assertEquals(activity.getString(R.string.username_invalid), usernameField.error.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<EditText>(R.id.userNameEt).setText("maryam_r")
        click(activity.findViewById(R.id.submitProfileData))
        // peek leaves the started intent in place, so the assertion below can take it with
        // nextStartedActivity.
        waitUntil("the answer") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A successful save stores the user name and the full name in app_settings, next to the
        // start of MainActivity.
        val prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertEquals("maryam_r", prefs.getString("userName", ""))
        assertEquals("مریم رضایی", prefs.getString("fullName", ""))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLargeCameraPhotoIsShrunkToAnAvatarOf1500PxAndUploaded() {
        val activity = launch(ProfileActivity::class.java)
        // The picker reads a camera photo at a quarter of its size: 2000 x 500, far above 400 KB.
        takePhoto(activity, activity.findViewById(R.id.btnEditImage), activity.imagePicker, 8000, 2000, 0x43A047)
        waitUntil("the avatar") { activity.profileImageBase64.isNotEmpty() }
        activity.findViewById<EditText>(R.id.fullNameEt).setText("مریم رضایی")
        activity.findViewById<EditText>(R.id.userNameEt).setText("maryam_a")
        // Takes every recorded intent, the camera's among them, so the next one seen after submit
        // is the one that submit caused.
        while (shadowOf(activity).nextStartedActivity != null) Unit   // the camera's intent
        click(activity.findViewById(R.id.submitProfileData))
        waitUntil("the answer") { shadowOf(activity).peekNextStartedActivity() != null }
        val avatar = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("avatar", "")!!
        // The avatar preference is resolved against the server's base URL, and the uploaded image
        // is downloaded and decoded with ImageIO.
        val uploaded = ImageIO.read(URI(server.baseUrl()).resolve(avatar).toURL())
        // Scaling the 2000 x 500 photo down to a width of 1500 keeps its 4:1 ratio, since 500 *
        // 1500 / 2000 = 375.
        assertEquals(1500 to 375, uploaded.width to uploaded.height)
    }

    @Test
    fun shortNameIsRefusedBeforeAnyRequest() {
        val activity = launch(ProfileActivity::class.java)
        // Two characters is under the limit, so the name is refused by the screen's own check, and
        // a single looper idle is enough for the error to appear.
        activity.findViewById<EditText>(R.id.fullNameEt).setText("مر")
        activity.findViewById<EditText>(R.id.userNameEt).setText("maryam_r")
        click(activity.findViewById(R.id.submitProfileData))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("نام و نام خانوادگی باید بیشتر از 3 کاراکتر باشد", activity.findViewById<TextInputLayout>(R.id.fullnameTi).error.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
