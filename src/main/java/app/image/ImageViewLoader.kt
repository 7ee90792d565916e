/*
 * Fills BaseImageViews through Coil requests for URLs, bitmaps and resource ids, each crossfading
 * over the avatar placeholder. The hierarchy path sets a URI on the view directly instead. Both
 * URL paths first pass the string through rewriteUrl.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import com.dorteza.R
import com.dorteza.common.BaseImageView
import coil.Coil
import coil.request.ImageRequest
import com.facebook.drawee.generic.GenericDraweeHierarchy

/**
 * Image loader for [BaseImageView]s.
 */
class ImageViewLoader : ImageLoader {

  override fun loadUrl(imageView: BaseImageView, url: String) {
    // Sets the view hierarchy's fade to 300 ms before the request is built.
    imageView.hierarchy.fadeDuration = FADE_DURATION_MS

    val actualUrl = rewriteUrl(url)
    val request = ImageRequest.Builder(imageView.context).apply {
      data(actualUrl)
      target(imageView)
      crossfade(true)
      placeholder(R.drawable.avatar)
    }.build()

    // Enqueue is asynchronous, so the view changes when the request completes, not before this
    // returns.
    Coil.imageLoader(imageView.context).enqueue(request)
  }

  override fun loadUriWithHierarchy(
    imageView: BaseImageView,
    url: String,
    hierarchy: GenericDraweeHierarchy?
  ) {
    // A null hierarchy leaves the view's current hierarchy in place.
    hierarchy?.let { imageView.hierarchy = it }
    imageView.setImageURI(rewriteUrl(url))
  }

  override fun loadBitmap(imageView: BaseImageView, bitmap: Bitmap) {
    imageView.hierarchy.fadeDuration = FADE_DURATION_MS

    val request = ImageRequest.Builder(imageView.context).apply {
      data(bitmap)
      target(imageView)
      crossfade(true)
      placeholder(R.drawable.avatar)
    }.build()

    Coil.imageLoader(imageView.context).enqueue(request)
  }

  override fun loadResId(imageView: BaseImageView, resId: Int) {
    imageView.hierarchy.fadeDuration = FADE_DURATION_MS

    val request = ImageRequest.Builder(imageView.context).apply {
      data(resId)
      target(imageView)
      crossfade(true)
      placeholder(R.drawable.avatar)
    }.build()

    Coil.imageLoader(imageView.context).enqueue(request)
  }

  companion object {
    const val FADE_DURATION_MS = 300

    /** Replaces the local address in [url] with the remote host. */
    fun rewriteUrl(url: String): String {
      // Every occurrence of the local prefix is replaced, and the path after it is kept; URLs
      // without the prefix come back unchanged.
      return if (url.contains("http://127.0.0.1:8000")) {
        url.replace("http://127.0.0.1:8000", "https://www.media-site.example")
      } else {
        url
      }
    }
  }
}
