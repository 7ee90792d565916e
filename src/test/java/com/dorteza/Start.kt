package com.dorteza

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): Robolectric is the host. With the stand-in backend up, it creates the App
 * named in the manifest and the manifest's launcher activity, follows the launcher on to the screen
 * it opens (MainActivity's home tab once a mobile is stored, e.g. -Dstart.mobile=09120000000), then
 * writes that screen to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start : AppTest() {
    @Test
    fun start() {
        setOnline(true) // the host's network, with internet (Robolectric reports none by default)
        System.getProperty("start.mobile")?.let { prefs.edit().putString("mobile", it).commit() }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = launch(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher)
        println("launcher: ${screen.javaClass.name}: ${visibleTexts(screen.window.decorView)}")
        idle(1200) // the intro's buttons ignore taps in their first second
        screen.findViewById<android.view.View>(R.id.skip)?.performClick()
        shadowOf(screen).nextStartedActivity?.let { next ->
            screen = launch(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
        }
        idle(3000)
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Fresco fades an image in from the first frame that draws it; a device draws on, so the
        // screen is drawn again once the fade is over.
        view.draw(Canvas(bitmap))
        idle(500)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${screen.javaClass.name} -> ${file.absolutePath}")
        visibleTexts(view).forEach { println("  $it") }
    }
}
