/*
 * Opens the camera with a fresh output file, or opens the gallery picker. When the host activity
 * forwards its result, the chosen image is decoded and passed to the callback. launchCamera stores
 * the output path that the capture branch of onActivityResult reads back, so a capture result is
 * usable only after launchCamera ran on this instance. Failures are swallowed, and the callback is
 * then not called.
 */
package app.media.picker

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import java.io.File
import java.util.UUID

// Starts a camera capture or a gallery pick and hands the result to the callback as a bitmap.
class ImagePicker(val activity: AppCompatActivity, val callback: ImageCallback) {

    /**
     * The two codes tell the flows apart when results come back, so each must differ from any
     * other request code the activity uses.
     */
    val pickRequestCode = 1

    val captureRequestCode = 2

    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == pickRequestCode) {
            if (data != null) {
                val uri = data.data
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
                    callback.onImageReady(bitmap)
                } catch (e: Exception) {
                    // Failures are ignored; the callback is not invoked.
                }
            }
        } else if (requestCode == captureRequestCode) {
            try {
                // If launchCamera never ran, reading the lateinit path throws, and the catch below
                // swallows it.
                val bitmap = decodeRotatedBitmap(pathToSaveCapturedImage)
                callback.onImageReady(bitmap)
            } catch (e: Exception) {
                // Failures are ignored; the callback is not invoked.
            }
        }
    }

    lateinit var pathToSaveCapturedImage: String

    fun decodeRotatedBitmap(path: String): Bitmap {
        val options = BitmapFactory.Options()
        // The decoder rounds 5 down to a power of two, so 4 is used: a 4000x3000 photo decodes to
        // 1000x750.
        options.inSampleSize = 5
        val bitmap = BitmapFactory.decodeFile(path, options)
        val exif = ExifInterface(path)
        // A missing tag gives ORIENTATION_UNDEFINED, and mirrored orientations have no branch;
        // both return the bitmap unrotated.
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270)
            else -> bitmap
        }
    }

    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // Rotating by 90 or 270 swaps the sides, so 1000x750 becomes 750x1000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun launchCamera() {
        val contextWrapper = ContextWrapper(activity)
        val imageDirectory = contextWrapper.getDir("Images", Context.MODE_PRIVATE)
        imageDirectory.list().forEach { file ->
            File(imageDirectory, file).delete()
        }
        // This is null when external storage is unavailable; the safe calls then skip cleanup, and
        // createTempFile falls back to the default temp directory.
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Earlier captures there have been read already and are deleted too, so they don't pile up.
        storageDir?.listFiles()?.forEach { it.delete() }
        val file = File.createTempFile(UUID.randomUUID().toString(), ".jpg", storageDir)
        pathToSaveCapturedImage = file.absolutePath
        // The authority must match a FileProvider declared for this app whose paths cover this
        // directory, or this call throws.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT the camera writes the photo into the file, which is why the capture
        // branch reads the saved path rather than the Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(cameraIntent, captureRequestCode)
    }

    fun pickFromGallery() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activity.startActivityForResult(pickIntent, pickRequestCode)
    }
}
