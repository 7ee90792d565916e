/*
 * Checks what BaseActivity and BaseFragment add to any screen: a loading overlay, a Snackbar for
 * errors posted on the EventBus, a move to AuthActivity on auth errors, and a no-internet view
 * whose retry button posts TryAgainEvent. Screen and Page use a bare CoordinatorLayout as content,
 * so every view found other than the Snackbar's comes from the base classes. idle drains the main
 * looper so that posted events and views are in place before the assertions.
 */
package app.media.picker

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.feature.auth.AuthActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseViewTest {

    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate, while no views exist yet.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(CoordinatorLayout(this))
        }
    }

    class Page : BaseFragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
            CoordinatorLayout(inflater.context)
    }

    /**
     * Subscriber that counts the TryAgainEvent posts.
     */
    class Retries {
        var count = 0

        @Subscribe
        fun on(event: TryAgainEvent) {
            count++
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadingOverlayShowsAndHides() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        // setLoading and setLoadingState drive the same overlay.
        screen.setLoading(true)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.loadingView).visibility)
        screen.setLoadingState(false)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.loadingView).visibility)
    }

    @Test
    fun postedErrorReachesTheResumedScreenAsASnackbar() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        // An error posted on the default bus reaches the running screen; pause, stop and destroy
        // at the end take the screen down so later posts do not reach it.
        EventBus.getDefault().post(AppException(AppException.ErrorType.SIMPLE, errorMessage = "ارسال نشد"))
        idle()
        val text = controller.get().findViewById<TextView>(R.id.snackbar_text)
        assertEquals("ارسال نشد", text.text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun authErrorOpensTheSignInScreen() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        // An AUTH error given as a string resource, with no message text, starts AuthActivity
        // instead of showing a Snackbar.
        EventBus.getDefault().post(AppException(AppException.ErrorType.AUTH, R.string.error_auth))
        idle()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, started.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun fragmentNoInternetViewRetriesAndItsLoadingOverlayToggles() {
        val host = Robolectric.buildActivity(Screen::class.java).setup().get()
        val page = Page()
        // commitNow makes the fragment's view exist before updateNoInternetView is called.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val retries = Retries()
        EventBus.getDefault().register(retries)
        try {
            page.updateNoInternetView(true)
            val retry = page.requireView().findViewById<View>(R.id.noInternetViewActionButton)
            // Moves the emulated clock past the click window first; with a clock near zero the
            // first click would fall inside it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            retry.performClick()
            retry.performClick()
            // Two clicks in a row post only one retry, so the retry button is debounced.
            assertEquals(1, retries.count)

            page.setLoading(true)
            assertTrue(page.requireView().findViewById<View>(R.id.loadingView).visibility == View.VISIBLE)
            page.setLoading(false)
            assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.loadingView).visibility)
        } finally {
            // Unregistered in finally so a failed assertion cannot leave the counter on the shared
            // default bus.
            EventBus.getDefault().unregister(retries)
        }
    }

    @Test
    fun noInternetViewWithoutTheFragmentsViewDoesNothing() {
        // A fragment that never had a view must ignore the call rather than throw.
        Page().updateNoInternetView(true)
        val host = Robolectric.buildActivity(Screen::class.java).setup().get()
        val page = Page()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Detaching tears down the view, and the call afterwards adds no no-internet view to the
        // activity.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        page.updateNoInternetView(true)
        assertEquals(null, host.findViewById<View>(R.id.noInternetView))
    }
}
