/*
 * Tests the top-level view helpers: the debounced click listener, isNetworkAvailable, and
 * showStatusToast in its plain and extension forms. Time comes from the emulated main looper and
 * network state from the capabilities set on the active network through Robolectric shadows, so
 * each result depends on what the test sets there.
 */
package app.media.picker

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorteza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewExtensionsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aSecondClickWithinTheWindowIsIgnoredAndOneAfterItIsNot() {
        val view = View(context)
        var clicks = 0
        view.setDebouncedClickListener { clicks++ }
        // The emulated clock starts near zero; a device has been up far longer than the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // First click counts; one 600 ms later is ignored; one a further 500 ms on, 1100 ms after
        // the counted click, counts. The window is therefore over 600 ms and at most 1100 ms,
        // measured from the last counted click.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        assertEquals(1, clicks)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun networkCountsAsAvailableOnlyWithInternetCapability() {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Capabilities without INTERNET are attached to the active network, which must read as
        // unavailable.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        assertFalse(isNetworkAvailable(context))

        // The capability is added to the same object the manager holds, so the next check sees it.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertTrue(isNetworkAvailable(context))
    }

    @Test
    fun statusToastShowsTheTextForKnownTypesOnly() {
        // "success" is a known type: the toast uses a custom view whose R.id.text shows the given
        // text.
        showStatusToast(context, "ذخیره شد", "success")
        val toast = ShadowToast.getLatestToast()
        assertEquals("ذخیره شد", toast.view!!.findViewById<TextView>(R.id.text).text.toString())

        // reset forgets the previous toast, so a null afterwards means the unknown type "other"
        // showed nothing at all.
        ShadowToast.reset()
        context.showStatusToast("?", "other")
        assertNull(ShadowToast.getLatestToast())
    }
}
