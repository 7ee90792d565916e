/*
 * Declares ways to fill a BaseImageView from a URL, a bitmap or a resource id.
 */
package app.image

import android.graphics.Bitmap
import com.dorteza.common.BaseImageView
import com.facebook.drawee.generic.GenericDraweeHierarchy

/**
 * Abstraction over image-loading operations into a [BaseImageView].
 */
interface ImageLoader {
  fun loadUrl(imageView: BaseImageView, url: String)
  /**
   * The hierarchy defaults to null, so callers may pass only the view and the URL.
   */
  fun loadUriWithHierarchy(
    imageView: BaseImageView,
    url: String,
    hierarchy: GenericDraweeHierarchy? = null
  )
  fun loadBitmap(imageView: BaseImageView, bitmap: Bitmap)
  fun loadResId(imageView: BaseImageView, resId: Int)
}
