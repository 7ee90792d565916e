/*
 * Receives the decoded bitmap after a camera capture or gallery pick succeeds.
 */
package app.media.picker

import android.graphics.Bitmap

interface ImageCallback {
    fun onImageReady(bitmap: Bitmap)
}
