package app.image

import android.content.Context
import android.graphics.Bitmap
import com.dorteza.R
import com.dorteza.common.BaseImageView
import request.LoadResult
import hierarchy.HierarchyOptions
import hierarchy.ImageHierarchy
import listener.RequestListener
import controller.ImageControllers

/**
 * Image loader for [BaseImageView]s.
 */
class ImageViewLoader : ImageLoader {

  override fun loadUrl(imageView: BaseImageView, url: String) {
    // Fading is configured before the request is built, so it is in place when loading starts.
    imageView.hierarchy.configure(
        HierarchyOptions().also { it.fadeEnabled = true }
    )

    // The same rewrite is applied in loadUriWithHierarchy, so both URL paths resolve to the same
    // host.
    val actualUrl = rewriteUrl(url)
    val request = LoadResult.Builder(imageView.context).apply {
      source = actualUrl
      target(imageView)
      animated(true)
      placeholder(R.drawable.avatar)
      listener(RequestListener())
    }.build()

    ImageControllers.get(imageView.context).load(request)
  }

  override fun loadUriWithHierarchy(
    imageView: BaseImageView,
    url: String,
    hierarchy: ImageHierarchy?
  ) {
    // A null hierarchy keeps the view's current one; a non-null one is set before the URI so this
    // load uses it.
    hierarchy?.let { imageView.hierarchy = it }
    imageView.setImageURI(rewriteUrl(url))
  }

  override fun loadBitmap(imageView: BaseImageView, bitmap: Bitmap) {
    imageView.hierarchy.configure(
        HierarchyOptions().also { it.fadeEnabled = true }
    )

    val request = LoadResult.Builder(imageView.context).apply {
      source = bitmap
      target(imageView)
      animated(true)
      placeholder(R.drawable.avatar)
      listener(RequestListener())
    }.build()

    ImageControllers.get(imageView.context).load(request)
  }

  override fun loadResId(imageView: BaseImageView, resId: Int) {
    imageView.hierarchy.configure(
        HierarchyOptions().also { it.fadeEnabled = true }
    )

    val request = LoadResult.Builder(imageView.context).apply {
      source = resId
      target(imageView)
      animated(true)
      placeholder(R.drawable.avatar)
      listener(RequestListener())
    }.build()

    ImageControllers.get(imageView.context).load(request)
  }

  companion object {
    /** Replaces the local address in [url] with the remote host. */
    fun rewriteUrl(url: String): String {
      // Every occurrence of the local prefix is replaced, not only a leading one; URLs without it
      // are returned unchanged.
      return if (url.contains("http://127.0.0.1:8000")) {
        url.replace("http://127.0.0.1:8000", "https://www.media-site.example")
      } else {
        url
      }
    }
  }
}
