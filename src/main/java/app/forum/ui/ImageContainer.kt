/*
 * Pairs a bitmap with a string key that the image list checks.
 */
package app.forum.ui

import android.graphics.Bitmap

data class ImageContainer(
   val key:String,
   val image:Bitmap
)
