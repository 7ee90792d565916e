/*
 * Lets the user pick a photo, sends it as Base64 JPEG to an image detection service and shows the
 * matches; tapping a match saves it and opens ShowPlantActivity. The ImagePicker callback writes
 * the bitmap to a private file to measure its size. Files above 400 KB go through
 * ImageCompressTask, and smaller ones are shown and uploaded at once. The view model's LiveData,
 * observed in onCreate, drives the result, error and not-found views. The shared fields
 * aiRequestId, needFeedback and showFeedback decide whether the system back action shows a
 * feedback sheet, whose answer is posted on EventBus.
 */
package com.dorteza.feature.ai

import app.airesult.ActivityDialogClickListener
import app.airesult.AiActivityCallback
import app.airesult.AiElementAdapter
import app.airesult.AiErrorCallback
import app.airesult.AiFeedback
import app.airesult.AiGoodImageSheet
import app.airesult.AiResponseObserver
import app.airesult.AiResultFeedbackSheet
import app.airesult.AiResultViewModel
import app.airesult.DismissDialogListener
import app.airesult.FeedbackListener
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import callbacks.ImageCompressTask
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.AiElementResponse
import com.dorteza.feature.plants.ShowPlantActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import app.dispatch.DispatchHandler
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_ai.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import app.repository.AppRepository
import app.repository.UserSession
import app.media.picker.CompletableObserverBase
import app.media.picker.ImageCallback
import app.media.picker.ImagePicker
import app.media.picker.setDebouncedClickListener

class AiActivity : BaseActivity(),
    AiElementAdapter.ElementClickListener,
    FeedbackListener {

    /**
     * Koin resolves these lazily on first access. The view model holds the loading flag, the
     * disposables and the LiveData observed in onCreate.
     */
    val viewModel: AiResultViewModel by inject()
    val repository: AppRepository by inject()
    val settings: UserSession by inject()

    /**
     * Assigned in onCreate. Reading it earlier, as onActivityResult or uploadImage would, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imagePicker: ImagePicker

    /**
     * aiRequestId, needFeedback and showFeedback together decide whether back shows the feedback
     * sheet.
     */
    var aiRequestId = NO_REQUEST_ID
    var needFeedback = false
    var imageBase64 = ""
    /**
     * Replaced in onCreate by the stored setting, so true only holds until then.
     */
    var showFeedback = true

    companion object {
        const val NO_REQUEST_ID = 0

        /**
         * Swaps the picker panel for the loading panel and puts the bitmap in both the target view
         * and the placeholder. onImageReady calls it just before uploadImage.
         */
        @JvmStatic
        fun showLoadedImage(activity: AiActivity, bitmap: Bitmap) {
            activity.panelSelectImage.visibility = View.GONE
            activity.panelLoading.visibility = View.VISIBLE
            activity.targetImageView.setImageBitmap(bitmap)
            activity.imagePlaceHolder.setImageBitmap(bitmap)
        }

        @JvmStatic
        fun uploadImage(activity: AiActivity, bitmap: Bitmap) {
            // fails early if the image picker was never set up
            activity.imagePicker
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Quality 100 with no resizing, so the request size follows the bitmap handed in.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT inserts line breaks into the encoded text, and these go into the
            // request unchanged.
            activity.imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
            val viewModel = activity.viewModel
            val imageBase64 = activity.imageBase64
            // The loading flag is raised before the request is built. The reply goes to
            // AiResponseObserver, which is given the view model and its disposables.
            viewModel.loading.value = true
            val body = JsonObject()
            body.addProperty("image", imageBase64)
            viewModel.longTimeoutApiService.detectImage(body)
                .applySchedulers()
                .subscribe(AiResponseObserver(viewModel, viewModel.disposables))
        }
    }


    /**
     * With aiRequestId back at NO_REQUEST_ID, onBackPressed finishes directly instead of offering
     * the feedback sheet.
     */
    fun resetSelection() {
        aiRequestId = NO_REQUEST_ID
        needFeedback = false
    }

    /**
     * Returns the screen to the picker state and restores the ai_cover drawable in the
     * placeholder. Both showNotFoundDialog and the try-again button use it.
     */
    fun resetToSelectView() {
        panelLoading.visibility = View.GONE
        title_result_tv.visibility = View.GONE
        resultRecyclerView.visibility = View.GONE
        panelSelectImage.visibility = View.VISIBLE
        imagePlaceHolder
            .setImageDrawable(getResources().getDrawable(R.drawable.ai_cover))
    }

    /**
     * The server knows no plant like the photo (its 404): back to the picker with the not-found
     * dialog. DispatchHandler kind 3 calls it when notFoundState turns true.
     */
    fun showNotFoundDialog() {
        resetToSelectView()
        MaterialAlertDialogBuilder(this, R.style.RtlMaterialDialog)
            .setIcon(R.drawable.ic_baseline_error_outline_24)
            .setTitle(getString(R.string.notfound_ai))
            .setMessage(getString(R.string.notfound_ai_des))
            .setPositiveButton("باشه", DismissDialogListener.AI_DISMISS)
            .show()
    }

    /**
     * Saves the element's data on the io thread and opens ShowPlantActivity with the same data
     * only after the save completes. The catch sees only exceptions thrown while building the
     * chain; failures reported later go to CompletableObserverBase.
     */
    override fun onElementClick(element: AiElementResponse) {
        try {
            repository
                .savePlant(element.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserverBase(viewModel.disposables) {
                    override fun onComplete() {
                        startActivity(
                            Intent(this@AiActivity, ShowPlantActivity::class.java)
                                .putExtra("data", element.data)
                        )
                    }
                })
        } catch (e: Exception) {
            showSnackbar("خطایی ایجاد شد!", R.color.red)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode and data reach the picker; resultCode is not passed on.
        imagePicker.onActivityResult(requestCode, data)
    }

    override fun onBackPressed() {
        // All three conditions must hold, so a fresh screen with aiRequestId 0 just finishes. The
        // sheet cannot be cancelled, so the user's choice arrives in onFeedbackSelected.
        if (needFeedback && aiRequestId != NO_REQUEST_ID && showFeedback) {
            val feedbackSheet = AiResultFeedbackSheet()
            feedbackSheet.feedbackListener = this
            feedbackSheet.isCancelable = false
            feedbackSheet.show(supportFragmentManager, "ModalBottomSheet")
        } else {
            finish()
        }

    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_ai)
        // Read once per creation, so a change to the setting applies only to the next screen.
        showFeedback = settings.isAiFeedbackShown()
        imagePicker = ImagePicker(this, object : ImageCallback {
            override fun onImageReady(bitmap: Bitmap) {
                val wrapper = ContextWrapper(getApplicationContext())
                var imageFile = wrapper.getDir("Images", MODE_PRIVATE)
                // Every pick overwrites the same original.jpg.
                imageFile = File(imageFile, "original.jpg")
                var fileOutputStream: FileOutputStream? = null
                try {
                    fileOutputStream = FileOutputStream(imageFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // The stream opened before the failure is closed here.
                    fileOutputStream?.close()
                }
                val imgUri = Uri.parse(imageFile.absolutePath)

                // Rebuilds the same path to read the length of the file just written.
                var dir = ContextWrapper(getApplicationContext()).getDir("Images", MODE_PRIVATE)
                dir =
                    File(dir, "original.jpg")
                val outputImageFile = dir
                val fileSizeKb = (outputImageFile.length() / 1024)

                // Integer division truncates. For example, 500,000 bytes gives 488 KB and takes
                // the compression path, while 410,000 bytes gives exactly 400, which is not above
                // 400, and goes direct.
                if (fileSizeKb > 400) {
                    // Compression runs on the io thread. Its result goes to AiActivityCallback and
                    // its error to AiErrorCallback, the same types that observe aiResult and
                    // errorState.
                    val callable = ImageCompressTask(this@AiActivity, bitmap, 1)
                    Maybe.fromCallable(callable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            AiActivityCallback(this@AiActivity),
                            AiErrorCallback(this@AiActivity)
                        )


                } else {
                    // Small images skip compression and are uploaded as they are.
                    showLoadedImage(this@AiActivity,bitmap)
                    uploadImage(this@AiActivity,bitmap)
                }
            }
        })


        btnSelectImage
            .setDebouncedClickListener {
                // The picker choice dialog opens only when the network is available. The choice is
                // handled by ActivityDialogClickListener with kind 0.
                if (isNetworkAvailable(this)) {
                    val items = arrayOf("انتخاب تصویر از گالری", "گرفتن عکس با دوربین")
                    MaterialAlertDialogBuilder(this, R.style.RtlMaterialDialog)
                        .setTitle(getString(R.string.dialog_select_image))
                        .setItems(items, ActivityDialogClickListener(this, 0))
                        .show()
                } else {
                    showNoInternetDialog()
                }
            }

        btnBack.setDebouncedClickListener { this.finish() }
        // These observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.aiResult.observe(this, AiActivityCallback(this))
        viewModel.errorState.observe(this, AiErrorCallback(this))
        viewModel.notFoundState.observe(this, DispatchHandler(this, 3))

        btnTryAgain
            .setDebouncedClickListener {
                // Clears the view and the request state, so a later back press finishes without
                // the feedback sheet.
                resetToSelectView()
                resetSelection()
            }

        select_good_image_help.setDebouncedClickListener {
            AiGoodImageSheet().show(
                supportFragmentManager,
                "ModalBottomSheet"
            )
        }

    }

    override fun onFeedbackSelected(feedback: String) {
        // Any other value, including null, is posted with the current aiRequestId before
        // finishing.
        if (feedback == "back") {
            finish()
        } else {
            EventBus.getDefault().post(AiFeedback(aiRequestId, feedback))
            finish()
        }
    }


}
