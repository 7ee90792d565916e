/*
 * Compresses an image on the calling thread and reports through the inherited handler: a start
 * message first, then either the bitmap or an exception.
 */
package app.image3

import android.graphics.Bitmap
import compress.BaseCompressTask

class CompressTask:BaseCompressTask<Bitmap>() {
    // Message codes: 1 = started, 0 = finished with the bitmap, 2 = failed with the exception
    fun compressImage(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            handler.sendMessage(handler.obtainMessage(1))
            // A null compressor yields a null bitmap, which takes the failure branch.
            bitmap = compressor?.compress()
            if (bitmap != null) handler.sendMessage(handler.obtainMessage(0, bitmap)) else {
                val e = Exception("Failed to compress image, either caused by OOM or other problems.")
                handler.sendMessage(handler.obtainMessage(2, e))
            }
        } catch (t: Exception) {
            handler.sendMessage(handler.obtainMessage(2, t))
        }
        return bitmap
    }
}
