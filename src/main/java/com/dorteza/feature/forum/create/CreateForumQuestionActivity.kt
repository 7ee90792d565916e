/*
 * Lets the user write a forum question: a title, a body, a category chosen from a dropdown the
 * repository fills, an optional plant from a bottom sheet or the launching intent, and up to five
 * images. The image grid is backed by one list whose first entry is the add-button tile. Picker
 * callbacks append bitmaps to that list, shrinking large ones first. On send, the fields are
 * checked, each attached bitmap is written to a cache JPEG, and the files go to
 * createForumQuestion. The view model's loading flag keeps the send button disabled until that
 * call ends, and SendQuestionObserver handles success.
 */
package com.dorteza.feature.forum.create

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseImageView
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.Plant
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import app.image.ImageLoader
import app.forum.ui.ImageContainer
import app.forum.ui.ImageListAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import org.koin.android.ext.android.inject
import plantselect.PlantSelectListener
import plantselect.PlantSelectSheet
import app.media.picker.ImageCallback
import app.media.picker.ImagePicker
import app.media.picker.BaseView
import app.media.picker.SingleObserverBase
import app.media.picker.setDebouncedClickListener
import app.forum.ForumViewModel

class CreateForumQuestionActivity : BaseActivity(), ImageListAdapter.ImageClickListener,
    PlantSelectListener {

    /**
     * Grid contents: index 0 is always the add-button tile, and picked images follow in the order
     * they were added.
     */
    private lateinit var imageContainerList: MutableList<ImageContainer>
    private lateinit var forumCategorySelector: AutoCompleteTextView
    /**
     * Set only by a dropdown click; it stays null until the user picks a category, and then
     * validation fails.
     */
    private var selectedCategory: ForumCategory? = null
    /**
     * Holds the loaded categories so that a clicked display name can be mapped back to its
     * ForumCategory object.
     */
    private var forumCategories: List<ForumCategory>? = null
    private lateinit var imagePicker: ImagePicker
    private val forumViewModel: ForumViewModel by inject()
    private val imageLoader: ImageLoader by inject()
    private lateinit var imageAdapter: ImageListAdapter
    /**
     * Sent as an optional id, so a question without a plant sends null.
     */
    private var selectedPlant: Plant? = null

    /**
     * Only the add-button tile reacts; taps on image tiles are ignored.
     */
    override fun onImageClick(imageItem: ImageContainer) {
        if (imageItem.key == "addImageButton") {
            // The size includes the add tile, so 6 means 5 images are already attached. The sixth
            // image is refused and only the snackbar is shown.
            if (imageContainerList.size == 6) {
                BaseView.BaseViewHelper.showSnackbarRes(this, R.string.limitForumQuestionImageSelect, R.color.red, -1)
            } else {
                val options = arrayOf("انتخاب تصویر از گالری", "گرفتن عکس با دوربین")
                val builder = MaterialAlertDialogBuilder(this, R.style.RtlMaterialDialog)
                builder.setTitle(getString(R.string.dialog_select_image))
                builder.setItems(options) { _, which ->
                    when (which) {
                        0 -> {
                            imagePicker.pickFromGallery()
                        }
                        1 -> {
                            imagePicker.launchCamera()
                        }
                    }
                }
                builder.show()
            }
        }
    }

    private fun addCapturedImage(bitmap: Bitmap) {
        imageContainerList.add(ImageContainer("image", bitmap))
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Every request code and its data go to the picker; the result code is not passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_forum_question)
        imageLoader.loadResId(findViewById<BaseImageView>(R.id.selectedPlantImageView), R.drawable.plant_logo)
        // An optional Plant under the "data" extra preselects the plant. This must come after
        // setContentView because onPlantSelected looks up views.
        val incomingPlant: Plant? = intent.extras?.get("data") as Plant?
        if (incomingPlant != null) {
            onPlantSelected(incomingPlant)
        }


        findViewById<BaseToolbar>(R.id.mainToolBar).title =
            "ثبت سوال در انجمن گفتگو"
        findViewById<BaseToolbar>(R.id.mainToolBar).onBackButtonClickListener = View.OnClickListener {
            finish()
        }

        forumCategorySelector = findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewForumDropDown)


        // Categories load on the io scheduler and arrive on the main thread. Only their faName
        // values are shown in the dropdown.
        forumViewModel.appRepository.getForumCategories().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserverBase<List<ForumCategory>>(forumViewModel.disposables) {
                override fun onSuccess(data: List<ForumCategory>) {
                    forumCategories = data
                    val adapter = ArrayAdapter(
                        applicationContext,
                        R.layout.dropdown_item,
                        data.map { it.faName }.toTypedArray()
                    )
                    forumCategorySelector.setAdapter(adapter)
                }
            })

        // The match is by display name, so with duplicate names the first is taken. If the
        // categories have not loaded yet, forumCategories is null and selectedCategory stays null.
        forumCategorySelector.setOnItemClickListener { parent, _, position, _ ->
            val selectedName = parent.getItemAtPosition(position) as String
            selectedCategory = forumCategories?.find { it.faName == selectedName }
        }

        findViewById<RecyclerView>(R.id.imageRecyclerView)?.apply {
            layoutManager = GridLayoutManager(this@CreateForumQuestionActivity, 3)
        }


        // ImageContainer holds a Bitmap, so the add icon is turned into one. The `!!` throws if
        // the drawable cannot be loaded.
        val addImageIcon: Drawable? =
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_add_a_photo_24
            )
        val width =
            addImageIcon!!.intrinsicWidth
        val height =
            addImageIcon.intrinsicHeight

        // A BitmapDrawable is reused directly when its bitmap already has the intrinsic size;
        // otherwise it is scaled to that size.
        val addImageIconBitmap = if (addImageIcon is BitmapDrawable) {
            val bitmapDrawable = addImageIcon
            if (bitmapDrawable.bitmap != null) {
                if (width == bitmapDrawable.bitmap.width && height == bitmapDrawable.bitmap.height) {
                    bitmapDrawable.bitmap
                } else {
                    Bitmap.createScaledBitmap(bitmapDrawable.bitmap, width, height, true)
                }
            } else {
                throw IllegalArgumentException("bitmap is null")
            }
        } else {
            // Other drawables, such as vectors, are drawn onto a new ARGB_8888 bitmap of intrinsic
            // size. For example, 72 by 72 intrinsic pixels gives a 72 by 72 bitmap. The bounds are
            // set for drawing and then put back, so the drawable's own bounds are left unchanged.
            val bounds = addImageIcon.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            val bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            addImageIcon.setBounds(0, 0, width, height)
            addImageIcon.draw(canvas)
            addImageIcon.setBounds(left, top, right, bottom)
            bitmap
        }

        imageContainerList =
            mutableListOf(ImageContainer("addImageButton", addImageIconBitmap))
        imageAdapter =
            ImageListAdapter(imageContainerList, this@CreateForumQuestionActivity)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = imageAdapter

        // The button is enabled whenever loading is false or null.
        forumViewModel.loading.observe(this) { isLoading ->
            findViewById<MaterialButton>(R.id.sendQuestionButton).isEnabled = isLoading != true
        }

        // Old errors are cleared first. All three checks then run without stopping early, so every
        // empty field shows its error in one pass.
        findViewById<MaterialButton>(R.id.sendQuestionButton).setDebouncedClickListener {
            findViewById<TextInputLayout>(R.id.questionTitleTi).error = null
            findViewById<TextInputLayout>(R.id.questionBodyTi).error = null
            findViewById<TextInputLayout>(R.id.forumCategoryDropdownTi).error = null

            var allValid = true
            val title = findViewById<TextInputLayout>(R.id.questionTitleTi).editText!!.text.toString()
            val body = findViewById<TextInputLayout>(R.id.questionBodyTi).editText!!.text.toString()
            val category =
                forumCategorySelector


            if (title.isEmpty()) {
                findViewById<TextInputLayout>(R.id.questionTitleTi).error = "عنوان سوال باید وارد شود."
                allValid = false
            }
            if (body.isEmpty()) {
                findViewById<TextInputLayout>(R.id.questionBodyTi).error = "متن سوال باید وارد شود."
                allValid = false
            }
            if (selectedCategory == null) {
                findViewById<TextInputLayout>(R.id.forumCategoryDropdownTi).error =
                    "دسته بندی را انتخاب کنید."
                allValid = false
            }

            if (allValid) {
                val images: MutableList<File> = mutableListOf()
                // Each real image is written as a full-quality JPEG to a uniquely named file in
                // cacheDir. For example, two photos give two files and a count of 2.
                imageContainerList.forEach {
                    if (it.key != "addImageButton") {
                        val bitmapCurrent = it.image
                        val imageFile = File(this.cacheDir, UUID.randomUUID().toString() + ".jpg")
                        imageFile.createNewFile()
                        val bos = ByteArrayOutputStream()
                        bitmapCurrent.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            bos
                        )
                        val bitmapData = bos.toByteArray()
                        val fos = FileOutputStream(imageFile)
                        fos.write(bitmapData)
                        fos.flush()
                        fos.close()
                        images.add(imageFile)
                    }
                }

                // Setting loading to true disables the send button at once. doFinally sets it back
                // to false after success, error or disposal.
                forumViewModel.loading.value = true
                // The `!!` cannot fail here, because a null category makes allValid false and the
                // request is skipped.
                forumViewModel.appRepository.createForumQuestion(
                    title, body, images, images.size, selectedCategory!!.id, selectedPlant?.id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { forumViewModel.loading.value = false }
                    .subscribe(
                        SendQuestionObserver(this, forumViewModel.disposables)
                    )
            }
        }


        // Each ready bitmap is first written to Images/original.jpg in app-private storage,
        // replacing the previous one. The file's size decides whether the bitmap is shrunk.
        imagePicker = ImagePicker(this, object : ImageCallback {
            override fun onImageReady(bitmap: Bitmap) {
                val contextWrapper = ContextWrapper(applicationContext)
                val directory: File = contextWrapper.getDir("Images", Context.MODE_PRIVATE)
                val originalFile = File(directory, "original.jpg")
                try {
                    val outputStream = originalFile.outputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val filePaths = Uri.parse(originalFile.absolutePath)

                // This is the same path as originalFile. If the write above failed and no file exists,
                // length() is 0 and the bitmap is added unshrunk.
                val sizeWrapper = ContextWrapper(applicationContext)
                val sizeDirectory: File = sizeWrapper.getDir("Images", Context.MODE_PRIVATE)
                val sizeFile = File(sizeDirectory, "original.jpg")

                // Images over 400 KB are shrunk in the background before being added
                if (sizeFile.length() / 1024 > 400) {
                    // The bitmap is re-encoded at JPEG quality 50 and decoded back into a new
                    // Bitmap, which is added on the main thread. On error, only the stack trace is
                    // printed and no image is added.
                    Maybe.fromCallable {
                        val stream = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                        val bytes = stream.toByteArray()
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }.subscribeOn(
                        Schedulers.io()
                    ).observeOn(
                        AndroidSchedulers.mainThread()
                    ).subscribe(
                        { compressed -> addCapturedImage(compressed) },
                        { error -> error.printStackTrace() }
                    )

                } else addCapturedImage(bitmap)
            }
        })

        // The activity registers itself as the sheet's listener, so a choice in the sheet reaches
        // onPlantSelected.
        findViewById<LinearLayout>(R.id.button_select_plant).setDebouncedClickListener {
            val bottomSheet =
                PlantSelectSheet()
            bottomSheet.plantSelectListener = this
            bottomSheet.show(supportFragmentManager, "ModalBottomSheet")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Also called from onCreate for a plant passed in the intent. The plant is stored for sending,
     * and its name and first media image are shown.
     */
    override fun onPlantSelected(plant: Plant) {
        selectedPlant = plant
        findViewById<TextView>(R.id.selectedPlantName).text = plant.faName
        imageLoader.loadUrl(findViewById<BaseImageView>(R.id.selectedPlantImageView), plant.media[0].url)
    }

}
