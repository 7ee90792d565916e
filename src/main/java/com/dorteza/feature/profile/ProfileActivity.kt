/*
 * Lets the user view and edit a profile: the fields and avatar are filled from the view model's
 * preferences, and a picked image is saved, shown in the avatar view and kept as a Base64 JPEG
 * string. Saved image files over 400 KB are first processed in the background. On submit, both
 * name fields are checked locally, and only when both pass and a network is available is
 * updateProfile called with the username, full name and current Base64 string.
 * ProfileUpdateSubscriber then handles the result. imagePicker must be created in onCreate before
 * any activity result arrives.
 */
package com.dorteza.feature.profile

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import app.airesult.ActivityDialogClickListener
import app.image.ImageLoader
import app.media.picker.BaseView
import app.media.picker.ComposedCallback
import app.media.picker.ImageCallback
import app.media.picker.ImagePicker
import app.media.picker.setDebouncedClickListener
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_profile.*
import org.koin.android.ext.android.inject
import app.media.picker.isNetworkAvailable
import viewmodel.ProfileStateObserver
import viewmodel.ProfileViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.regex.Pattern

class ProfileActivity : BaseActivity() {

    private val imageLoader: ImageLoader by inject()
    private val viewModel: ProfileViewModel by inject()
    /**
     * Holds only the background image-processing subscriptions; the profile update request is
     * given the view model's disposables instead.
     */
    private val disposables = CompositeDisposable()

    lateinit var imagePicker: ImagePicker
    /**
     * Stays at its initial value until an image is picked, so submitting without picking passes
     * that value unchanged to updateProfile.
     */
    var profileImageBase64: String = ""
    /**
     * The picker's gallery or camera result arrives here, so it must be forwarded to imagePicker,
     * which onCreate has already set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, data)
    }

    /**
     * Used with matches(), so it checks that each character lies in the set of ASCII letters, digits or
     * underscores.
     */
    private val usernamePattern = Pattern.compile("[a-zA-Z_0-9]+$")

    companion object {
        // Compresses the bitmap to JPEG at quality 100 in memory and stores the Base64 text on the
        // given activity, which is passed explicitly so the callback in onCreate can call it;
        // Base64.DEFAULT inserts line breaks into the output.
        fun storeProfileImageBase64(activity: ProfileActivity, bitmap: Bitmap) {
            val jpegStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream)
            val jpegBytes: ByteArray = jpegStream.toByteArray()
            activity.profileImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        mainToolBar.title = "پروفایل"
        mainToolBar.onBackButtonClickListener = View.OnClickListener {
            finish()
        }
        imageLoader.loadUrl(avatarImage, viewModel.preferences.getAvatar())
        mobileEt.setText(viewModel.preferences.getMobile())
        fullNameEt.setText(viewModel.preferences.getFullName())
        userNameEt.setText(viewModel.preferences.getUserName())
        imageLoader.loadUrl(avatarImage, viewModel.preferences.getAvatar())
        // For each picked image, the callback first writes the bitmap to original.jpg in the
        // app-private Images directory, overwriting any earlier pick. The size of that written
        // file then decides which path is taken.
        imagePicker = ImagePicker(this, object : ImageCallback {

            override fun onImageReady(bitmap: Bitmap) {
                val contextWrapper = ContextWrapper(applicationContext)
                val directory = contextWrapper.getDir("Images", Context.MODE_PRIVATE)
                val imageFile = File(directory, "original.jpg")
                var outputStream: OutputStream? = null
                try {
                    outputStream = FileOutputStream(imageFile)

                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val imagePath = imageFile.absolutePath
                val imageUri = Uri.parse(imagePath)
                val savedWrapper = ContextWrapper(applicationContext)
                val savedDirectory = savedWrapper.getDir("Images", Context.MODE_PRIVATE)
                val savedFile = File(savedDirectory, "original.jpg")
                // Integer division truncates: 409,600 bytes gives 400 and is used directly, while
                // 410,624 bytes gives 401 and goes to the background path.
                val fileSizeInKb = savedFile.length() / 1024
                // Images over 400 KB are processed in the background before use
                if (fileSizeInKb > 400) {
                    // Runs off the main thread; the result is shown and encoded back on the main
                    // thread, and errors go to ProfileStateObserver.
                    // Disposed with the activity, so a destroyed screen is never updated.
                    Maybe.create(ComposedCallback(this@ProfileActivity, bitmap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            imageLoader.loadBitmap(avatarImage, it)
                            storeProfileImageBase64(this@ProfileActivity, it)
                        }, ProfileStateObserver(this@ProfileActivity))
                        .also { disposables.add(it) }
                } else {
                    // Small images are shown and encoded right away, with no background step.
                    imageLoader.loadBitmap(avatarImage, bitmap)
                    storeProfileImageBase64(this@ProfileActivity, bitmap)
                }
            }
        })

        // The dialog listener receives the clicked item's index, so reordering items changes which
        // index each choice sends.
        btnEditImage.setDebouncedClickListener {
            val items = arrayOf("انتخاب تصویر از گالری", "گرفتن عکس با دوربین")
            MaterialAlertDialogBuilder(this, R.style.RtlMaterialDialog)
                .setTitle(getString(R.string.dialog_select_image))
                .setItems(items, ActivityDialogClickListener(this, 3))
                .show()
        }

        // Errors from the previous attempt are cleared first, so only the current failing field
        // shows a message.
        submitProfileData.setDebouncedClickListener {
            fullnameTi.error = null
            userNameTi.error = null

            val fullname: String = fullNameEt.text.toString()
            val username: String = userNameEt.text.toString()

            // Checks run in order and stop at the first failure, so a two-character full name is
            // reported alone even if the username is also invalid; a username "ab" fails on length
            // and "a b c" fails the pattern.
            when {
                fullname.length < 3 -> fullnameTi.error =
                    "نام و نام خانوادگی باید بیشتر از 3 کاراکتر باشد"
                username.length < 3 || !usernamePattern.matcher(username)
                    .matches() || username.contains(" ") -> userNameTi.error =
                    "نام کاربری باید بیشتر از 3 کاراکتر،انگلیسی و بدون فاصله باشد"
                else -> {
                    // Without a network no loading state is set and no request is sent.
                    if (isNetworkAvailable(this)) {
                        // The loading state turned on here is turned off by
                        // ProfileUpdateSubscriber on error.
                        BaseView.setLoadingState(this@ProfileActivity, true)
                        viewModel.updateProfile(username, fullname, profileImageBase64)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(ProfileUpdateSubscriber(this@ProfileActivity, viewModel.disposables))
                    } else showNoInternetDialog()
                }
            }
        }

        // The observer is tied to this activity's lifecycle, so it gets updates only while the
        // activity is active.
        viewModel.loading.observe(this, ProfileStateObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once disposed, this CompositeDisposable also disposes anything added to it later, so it
        // serves this activity instance only.
        disposables.dispose()
    }
}
