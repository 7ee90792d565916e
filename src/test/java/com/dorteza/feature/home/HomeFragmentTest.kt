/*
 * Robolectric tests open MainActivity on its home tab and check what the home fragment's cards and
 * events lead to: the intent each shortcut starts, the light card's choice between a dialog and
 * the meter, banner posts loaded online and again from storage offline, the offline sheet, back
 * presses and posted AppException events. Each test starts with home(), which sets connectivity,
 * launches the activity, lets pending work run and takes the HomeFragment from the navigation
 * host. tap() then clicks a view on that activity and returns the intent it started, if any.
 * home() stores the activity in main, which tap() and allTexts callers read, so home() must run
 * before either.
 */
package com.dorteza.feature.home

import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.media.picker.AppException
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.Media
import com.dorteza.data.model.Post
import com.dorteza.feature.ai.AiActivity
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.favorite.FavoriteActivity
import com.dorteza.feature.forum.create.CreateForumQuestionActivity
import com.dorteza.feature.lightmeter.LightMeterActivity
import com.dorteza.feature.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import sheet.ModalBottomSheet

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : AppTest() {

    /**
     * Set by home(). A second home() call in the same test replaces it with a freshly launched
     * activity.
     */
    private lateinit var main: MainActivity

    /** MainActivity on its home tab, its requests answered and the click debounce window passed. */
    private fun home(online: Boolean = true): HomeFragment {
        // Connectivity is set before the launch, so the state is already in place when the
        // activity and its fragment start.
        setOnline(online)
        main = launch(MainActivity::class.java)
        idle()
        // The shown destination is the primary navigation fragment of the NavHostFragment's child
        // manager. The cast throws if any other destination is on top.
        return (main.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /**
     * nextStartedActivity removes one recorded intent per call, so each tap reads only what its
     * own click started. It returns null when the click started nothing, as with the light card on
     * a device without a sensor.
     */
    private fun tap(id: Int): Intent? {
        main.findViewById<View>(id).performClick()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, visible or not.
     * Views that are neither TextViews nor groups add nothing, so a dialog with a title and a
     * message yields two strings.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun shortcutsOpenTheirScreensAndTheWebsite() {
        home()
        // Each shortcut is identified by the class name of the explicit component on the intent it
        // starts.
        assertEquals(AiActivity::class.java.name, tap(R.id.aiRequest)!!.component!!.className)
        assertEquals(CreateForumQuestionActivity::class.java.name, tap(R.id.createForumQuestion)!!.component!!.className)
        assertEquals(RequestConsulateActivity::class.java.name, tap(R.id.requestConsulate)!!.component!!.className)
        assertEquals(FavoriteActivity::class.java.name, tap(R.id.favoriteSection)!!.component!!.className)
        // The website card starts an implicit ACTION_VIEW intent, which has no component, so its
        // action and data string are checked instead.
        val web = tap(R.id.web_section)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://garden-app.example/", web.dataString)
    }

    @Test
    fun lightCardShowsADialogWithoutSensorElseTheMeterShowsLux() {
        home()
        // No light-sensor feature has been declared yet, so the card starts no activity and shows
        // a dialog titled with noLightSensorTitle.
        assertEquals(null, tap(R.id.lightSection))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(allTexts(dialog.window!!.decorView).contains(main.getString(R.string.noLightSensorTitle)))

        // The feature flag and a TYPE_LIGHT sensor with a 1000 maximum range are both registered
        // before the second tap, so the card takes the meter path.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true)
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        shadowOf(sensor).setMaximumRange(1000f)
        shadowOf(sensorManager).addSensor(sensor)
        // Advances the clock 1100 ms before tapping the same card again, past the click debounce
        // window that home() also waits out.
        idle(1100)
        val meterIntent = tap(R.id.lightSection)!!
        assertEquals(LightMeterActivity::class.java.name, meterIntent.component!!.className)
        val meter = launch(LightMeterActivity::class.java, meterIntent)
        // A single 5.6 reading goes to every registered listener. The meter shows it rounded as
        // "6" and sets the image alpha to 0.56.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(5.6f)).build()
        )
        assertEquals("6", meter.findViewById<TextView>(R.id.lightValue).text.toString())
        assertEquals(0.56f, meter.findViewById<ImageView>(R.id.imageView).alpha, 0.001f)
    }

    @Test
    fun theMeterOpensOnADeviceThatReportsTheFeatureButHasNoLightSensor() {
        home()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true)
        // Only the feature flag is set, with no sensor added. The card still opens the meter,
        // which shows "0" because no reading ever arrives.
        val meter = launch(LightMeterActivity::class.java, tap(R.id.lightSection)!!)
        assertEquals("0", meter.findViewById<TextView>(R.id.lightValue).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // Fresco decodes into a reused bitmap, which the legacy mode ignores
    fun postsComeFromTheServerOnlineAndFromTheDatabaseOffline() {
        // toList() snapshots the adapter's posts, so the later comparisons are not affected by
        // changes to the adapter's list.
        val online = home()
        val pager = online.requireView().findViewById<ViewPager>(R.id.postViewPager)
        assertEquals(View.VISIBLE, pager.visibility)
        val served = online.postBannerAdapter.posts.toList()
        assertTrue(served.isNotEmpty())
        // the banner's post image arrives through Fresco
        val banner = pager.findViewById<BaseImageView>(R.id.iv_images)
        // Polls until the Fresco hierarchy of the first banner holds a decoded image.
        waitUntil("the banner's image") { banner.hierarchy.hasImage() }

        // the first banner opens its post, which shows under its own title
        pager.findViewById<View>(R.id.iv_images).performClick()
        val open = shadowOf(main).nextStartedActivity
        // The banner passes its post as the "data" parcelable. contains() relies on Post equality,
        // so the extra must equal one of the served posts.
        val post = open.getParcelableExtra<Post>("data")!!
        assertTrue(served.contains(post))
        val shown = launch(ShowPostActivity::class.java, open)
        // Gives the screen 500 ms to fill in its title and hand the body to the WebView.
        idle(500)
        assertTrue(visibleTexts(shown.window.decorView).contains(post.title))
        // The body is checked in the data last given to loadDataWithBaseURL, not in rendered text.
        assertTrue(shadowOf(shown.webView).lastLoadDataWithBaseURL.data.contains(post.body))

        // A second launch, now offline, must show the same posts from the database. They are
        // compared as sets of ids, so order and other fields may differ.
        val offline = home(online = false)
        assertEquals(served.map { it.id }.toSet(), offline.postBannerAdapter.posts.map { it.id }.toSet())
    }

    @Test
    fun aPostsLinkThatNoAppOpensIsDropped() {
        // The post's body holds one link with a market: scheme, and the post has one media item
        // served from the test server.
        val open = Intent(app, ShowPostActivity::class.java).putExtra("data", Post(1, "پست", "<a href=\"market://details?id=x\">x</a>",
            listOf(Media(1, "post", 1, "a", "a.jpg", server.baseUrl() + "media/a.jpg", "jpg"))))
        val shown = launch(ShowPostActivity::class.java, open)
        idle(500)
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, so nothing can open the market link.
        shadowOf(app).checkActivities(true)
        // true means the WebView does not load the link itself, even though no app could take it.
        assertTrue(shadowOf(shown.webView).webViewClient.shouldOverrideUrlLoading(shown.webView, "market://details?id=x"))
    }

    @Test
    fun offlineHomeAsksForInternetAndBackPressKeepsTheSheet() {
        home(online = false)
        // The offline home shows a bottom sheet under the "ModalBottomSheet" tag, and the user
        // cannot cancel it.
        val sheet = main.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as ModalBottomSheet
        assertFalse(sheet.isCancelable)
        // The sheet is dismissed in code. The back press that follows must neither finish the
        // activity nor leave it without a sheet under that tag.
        sheet.dismiss()
        idle(300)
        main.onBackPressedDispatcher.onBackPressed()
        idle(300)
        assertFalse(main.isFinishing)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("ModalBottomSheet"))
    }

    @Test
    fun onlineBackPressOnHomeLeavesTheApp() {
        home()
        main.onBackPressedDispatcher.onBackPressed()
        // Online, with no sheet in the way, back on the home tab finishes MainActivity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun simpleErrorsToastAndAuthErrorsOpenSignIn() {
        home()
        EventBus.getDefault().post(AppException(AppException.ErrorType.SIMPLE, 0, "خطای سرور"))
        // The 200 ms idle lets the fragment's EventBus subscriber handle the event on the main
        // looper.
        idle(200)
        // A SIMPLE error shows a toast whose view contains the posted message.
        assertTrue(allTexts(ShadowToast.getLatestToast().view!!).contains("خطای سرور"))

        EventBus.getDefault().post(AppException(AppException.ErrorType.AUTH, 0, "دوباره وارد شوید"))
        idle(200)
        // The sign-in intent is read from the application's shadow, not from main's.
        val signIn = shadowOf(app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, signIn.component!!.className)
        // An AUTH error starts AuthActivity with FLAG_ACTIVITY_CLEAR_TASK set among its flags.
        assertTrue(signIn.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
