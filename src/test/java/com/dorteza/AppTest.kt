package com.dorteza

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.provider.MediaStore
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import app.media.picker.ImagePicker
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.io.FileOutputStream
import java.util.Random

/**
 * Screen tests run the app as it starts: the manifest's App (Koin, Fresco) against the stand-in
 * backend, which is up before the App builds its Retrofit services.
 */
abstract class AppTest {
    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = BackendServer.start()
            System.setProperty("dorteza.api.url", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("dorteza.api.url")
        }
    }

    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun setUpFresco() {
        // The JVM can't load Fresco's native memory library, so the host gives Fresco Java buffers.
        Fresco.shutDown()
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
    }

    val app: App get() = ApplicationProvider.getApplicationContext()

    val prefs: SharedPreferences get() = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Builds, creates, starts and resumes the activity, as the system would, and tells its window
     * that the app is visible, as the window manager does (Fresco's views load only when shown).
     */
    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get().also {
            (it.window.decorView.parent as? ViewRootImpl)?.dispatchAppVisibility(true)
            shadowOf(Looper.getMainLooper()).idle()
        }

    /** The network that the app's connection check reads: with or without internet. */
    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Lets the background requests finish and runs what they post to the main thread. */
    fun idle(millis: Long = 1000) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Lets the main looper and the io threads move on until [cond] holds. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) org.junit.Assert.fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * [button] → the dialog's camera item, and the camera writes a photo of the given colour (with
     * noise, so that a large one stays large as JPEG) where [picker] asked for it.
     */
    fun takePhoto(activity: Activity, button: View, picker: ImagePicker, width: Int, height: Int, rgb: Int) {
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        click(button)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val random = Random(7)
        val pixels = IntArray(width * height) {
            val n = random.nextInt(81) - 40
            (0xFF shl 24) or (((rgb shr 16 and 0xFF) + n).coerceIn(0, 255) shl 16) or
                (((rgb shr 8 and 0xFF) + n).coerceIn(0, 255) shl 8) or ((rgb and 0xFF) + n).coerceIn(0, 255)
        }
        FileOutputStream(picker.pathToSaveCapturedImage).use {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** Clicks pass the app's one-second click debounce. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the shown TextViews (buttons included) under [view], in layout order. */
    fun visibleTexts(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is TextView) listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else if (view is ViewGroup) (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else emptyList()

    @After
    fun stopApp() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        stopKoin()
    }
}
