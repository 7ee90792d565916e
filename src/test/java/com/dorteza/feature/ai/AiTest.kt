package com.dorteza.feature.ai

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.airesult.AiElementAdapter
import app.repository.AppRepository
import app.repository.UserSession
import com.dorteza.AppTest
import com.dorteza.R
import com.dorteza.data.model.AiElementResponse
import com.dorteza.data.model.AiResponse
import com.dorteza.data.model.Media
import com.dorteza.data.model.Plant
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.plants.ShowPlantActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.BackendServer
import java.time.Duration

/**
 * AI diagnosis from the home card: a photo picked from the gallery is shrunk when large, sent to
 * the stand-in backend (which ranks its plants by the photo's colour), the results are listed and
 * open their plant, and the feedback chosen on leaving reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiTest : AppTest() {
    @Before
    fun online() {
        setOnline(true)
    }



    /** Home → the AI card, signed in (the diagnosis is for signed-in users). */
    private fun openAi(): AiActivity {
        val session = GlobalContext.get().get<UserSession>()
        session.sendOtp("09120000009", "hash").blockingAwait()
        session.verifyOtp(server.smsCode("09120000009"), "09120000009").blockingAwait()
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.aiRequest))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AiActivity::class.java.name, intent.component!!.className)
        return launch(AiActivity::class.java, intent)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun dialogTitle() = latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** Select image → camera, and the camera's photo of the given size and colour. */
    private fun takePhoto(ai: AiActivity, width: Int, height: Int, rgb: Int) =
        takePhoto(ai, ai.findViewById(R.id.btnSelectImage), ai.imagePicker, width, height, rgb)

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
        assertTrue(generateSequence { shadowOf(ai).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_PICK })
    }

    @Test
    fun largePhotoIsShrunkDiagnosedAndAResultOpensItsPlant() {
        val ai = openAi()
        // Pothos' leaf colour; the picker reads a camera photo at a quarter of its size, 2000 px
        // wide here, far above 400 KB as JPEG.
        takePhoto(ai, 8000, 2000, 0x43A047)
        waitUntil("results") { results(ai).visibility == View.VISIBLE }
        val shown = (ai.findViewById<ImageView>(R.id.targetImageView).drawable as BitmapDrawable).bitmap
        assertEquals(1500, shown.width)
        val row = results(ai).row(0)
        assertEquals("پوتوس", row.findViewById<TextView>(R.id.faNameTv).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.predictionTv).text.toString().endsWith("% "))

        // A tapped result is stored and its plant opens.
        click(row)
        var opened: Intent? = null
        waitUntil("plant screen") {
            opened = opened ?: generateSequence { shadowOf(ai).nextStartedActivity }
                .firstOrNull { it.component?.className == ShowPlantActivity::class.java.name }
            opened != null
        }
        assertEquals(1, opened!!.getParcelableExtra<Plant>("data")!!.id)
        val stored = GlobalContext.get().get<AppRepository>().getPlantLocal(1).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("پوتوس", stored.faName)
    }

    @Test
    fun feedbackChosenOnLeavingReachesTheServer() {
        val ai = openAi()
        takePhoto(ai, 800, 800, 0x7B1FA2)
        waitUntil("results") { results(ai).visibility == View.VISIBLE }
        assertEquals("بنفشه آفریقایی", results(ai).row(0).findViewById<TextView>(R.id.faNameTv).text.toString())

        ai.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ai.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment
        // "Don't ask again" turns the question off for the next diagnosis.
        sheet.requireView().findViewById<CheckBox>(R.id.checkbox_feedback).isChecked = true
        assertFalse(GlobalContext.get().get<UserSession>().isAiFeedbackShown())
        click(sheet.requireView().findViewById(R.id.correct_feedback))
        assertTrue(ai.isFinishing)

        // MainActivity sends the event on to the server.
        val sent = server.javaClass.getDeclaredField("aiFeedback").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") val received = { sent.get(server) as List<JsonObject> }
        waitUntil("feedback sent") { received().isNotEmpty() }
        assertEquals("correct", received()[0].get("feedback").asString)
        assertEquals(ai.aiRequestId, received()[0].get("ai_request_id").asInt)
    }

    @Test
    fun aRecycledRowShowsOnlyTheImagesOfItsNewElement() {
        val ai = openAi()
        val plant = GlobalContext.get().get<AppRepository>().getPlantPage(1, 0).blockingGet().data[0]
        val media = Media(1, "plant", plant.id, "a", "a.jpg", "http://127.0.0.1/a.jpg", "jpg")
        ai.viewModel.aiResult.value = AiResponse(7, true, listOf(
            AiElementResponse("a", "0.5", plant.copy(media = listOf(media, media, media))),
            AiElementResponse("b", "0.4", plant.copy(media = listOf(media)))))
        shadowOf(Looper.getMainLooper()).idle()
        // One holder bound to the three-image row, then reused for the one-image row.
        val adapter = results(ai).adapter as AiElementAdapter
        val holder = adapter.createViewHolder(results(ai), 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.image1View.visibility)
        assertEquals(View.GONE, holder.image2View.visibility)
        assertEquals(View.GONE, holder.image3View.visibility)
    }

    @Test
    fun resultsBelowFourPercentNotFoundAndErrorsShowTheirDialogs() {
        val ai = openAi()
        val element = { p: String -> AiElementResponse("x", p, GlobalContext.get().get<AppRepository>().getPlantPage(1, 0).blockingGet().data[0]) }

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
        takePhoto(ai, 400, 400, 0x0000FF)
        waitUntil("not found") { ShadowDialog.getLatestDialog() !== null && dialogTitle() == ai.getString(R.string.notfound_ai) }

        // The server gone: the error dialog, and the selection is reset.
        server.stop()
        try {
            takePhoto(ai, 400, 400, 0x43A047)
            waitUntil("error") { dialogTitle() == ai.getString(R.string.ai_failed_title) }
            assertEquals(AiActivity.NO_REQUEST_ID, ai.aiRequestId)
            assertFalse(ai.needFeedback)
        } finally {
            server = BackendServer.start()
            System.setProperty("dorteza.api.url", server.baseUrl())
        }
    }
}
