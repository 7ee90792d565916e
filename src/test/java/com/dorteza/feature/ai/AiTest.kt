package com.dorteza.feature.ai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.AppRepository
import app.repository.UserSession
import com.dorteza.R
import com.dorteza.data.model.AiElementResponse
import com.dorteza.data.model.AiResponse
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.plants.ShowPlantActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.BackendServer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.Duration
import java.util.Random

/**
 * AI diagnosis from the home card: a photo picked from the gallery is shrunk when large, sent to
 * the stand-in backend (which ranks its plants by the photo's colour), the results are listed and
 * open their plant, and the feedback chosen on leaving reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiTest {

    private lateinit var server: BackendServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty("dorteza.api.url", server.baseUrl())
        setOnline(true)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty("dorteza.api.url")
    }

    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Home → the AI card. */
    private fun openAi(): AiActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        click(main.get().findViewById(R.id.aiRequest))
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(AiActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AiActivity::class.java, intent).setup().get()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun dialogTitle() = latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** A photo of the given colour with a little noise; large ones don't shrink much as JPEG. */
    private fun photo(size: Int, rgb: Int): File {
        val random = Random(7)
        val pixels = IntArray(size * size) {
            val n = random.nextInt(17) - 8
            val r = ((rgb shr 16 and 0xFF) + n).coerceIn(0, 255)
            val g = ((rgb shr 8 and 0xFF) + n).coerceIn(0, 255)
            val b = ((rgb and 0xFF) + n).coerceIn(0, 255)
            (0xFF shl 24) or (r shl 16) or (g shl 8) or b
        }
        val file = File.createTempFile("photo", ".png")
        FileOutputStream(file).use { Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Select image → gallery, and the gallery answers with the photo. */
    private fun pick(ai: AiActivity, file: File) {
        click(ai.findViewById(R.id.btnSelectImage))
        val list = latestDialog().listView
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val request = shadowOf(ai).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        val uri = Uri.fromFile(file)
        shadowOf(ai.contentResolver).registerInputStream(uri, FileInputStream(file))
        shadowOf(ai).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun results(ai: AiActivity) = ai.findViewById<RecyclerView>(R.id.resultRecyclerView)

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun offlinePickIsRefused() {
        val ai = openAi()
        setOnline(false)
        click(ai.findViewById(R.id.btnSelectImage))
        assertEquals(ai.getString(R.string.ai_no_internet_title), dialogTitle())
        assertEquals(null, shadowOf(ai).nextStartedActivityForResult)
    }

    @Test
    fun largePhotoIsShrunkDiagnosedAndAResultOpensItsPlant() {
        val ai = openAi()
        // Pothos' leaf colour; as a 2000 px photo it is far above 400 KB.
        pick(ai, photo(2000, 0x43A047))
        waitUntil("results") { results(ai).visibility == View.VISIBLE }
        val shown = (ai.findViewById<ImageView>(R.id.targetImageView).drawable as BitmapDrawable).bitmap
        assertEquals(1500, shown.width)
        val row = results(ai).row(0)
        assertEquals("پوتوس", row.findViewById<TextView>(R.id.faNameTv).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.predictionTv).text.toString().endsWith("% "))

        // A tapped result is stored and its plant opens.
        click(row)
        waitUntil("plant screen") { shadowOf(ai).peekNextStartedActivity() != null }
        val intent = shadowOf(ai).nextStartedActivity
        assertEquals(ShowPlantActivity::class.java.name, intent.component!!.className)
        val stored = GlobalContext.get().get<AppRepository>().getPlantLocal(1).blockingGet()
        assertEquals("پوتوس", stored.faName)
    }

    @Test
    fun feedbackChosenOnLeavingReachesTheServer() {
        val ai = openAi()
        pick(ai, photo(200, 0x7B1FA2))
        waitUntil("results") { results(ai).visibility == View.VISIBLE }
        assertEquals("بنفشه آفریقایی", results(ai).row(0).findViewById<TextView>(R.id.faNameTv).text.toString())

        ai.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ai.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment
        // "Don't ask again" turns the question off for the next diagnosis.
        sheet.requireView().findViewById<CheckBox>(R.id.checkbox_feedback).isChecked = true
        assertFalse(GlobalContext.get().get<UserSession>().isNotificationsEnabled())
        click(sheet.requireView().findViewById(R.id.correct_feedback))
        assertTrue(ai.isFinishing)

        // MainActivity sends the event on to the server.
        val sent = server.javaClass.getDeclaredField("aiFeedback").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") val received = { sent.get(server) as List<JsonObject> }
        waitUntil("feedback sent") { received().isNotEmpty() }
        assertEquals("correct", received()[0].get("feedback").asString)
        assertEquals(ai.selectionCount, received()[0].get("ai_request_id").asInt)
    }

    @Test
    fun resultsBelowFourPercentNotFoundAndErrorsShowTheirDialogs() {
        val ai = openAi()
        val element = { p: String -> AiElementResponse("x", p, GlobalContext.get().get<AppRepository>().getPlantPage(1, 5).blockingGet().data[0]) }

        // Rounded scores above 4 are listed; 4.4 % rounds to 4 and is cut.
        ai.viewModel.aiResult.value = AiResponse(5, true, listOf(element("0.044"), element("0.045")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, results(ai).adapter!!.itemCount)
        assertEquals("5 % ", results(ai).row(0).findViewById<TextView>(R.id.predictionTv).text.toString())

        // Nothing above 4 %: the no-result dialog, back on the picker.
        ai.viewModel.aiResult.value = AiResponse(6, true, listOf(element("0.01")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ai.getString(R.string.noresult_ai), dialogTitle())
        assertEquals(View.VISIBLE, ai.findViewById<View>(R.id.panelSelectImage).visibility)

        // A photo that matches no plant: the server answers 404.
        pick(ai, photo(100, 0x0000FF))
        waitUntil("not found") { ShadowDialog.getLatestDialog() !== null && dialogTitle() == ai.getString(R.string.notfound_ai) }

        // The server gone: the error dialog, and the selection is reset.
        server.stop()
        pick(ai, photo(100, 0x43A047))
        waitUntil("error") { dialogTitle() == ai.getString(R.string.ai_failed_title) }
        assertEquals(AiActivity.NO_SELECTION, ai.selectionCount)
        assertFalse(ai.hasResult)
        server = BackendServer.start()
    }
}
