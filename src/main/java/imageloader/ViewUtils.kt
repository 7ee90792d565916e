package imageloader

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import com.dorteza.R
import graphics.CompatVectorDrawable
import http.Headers
import manager.RequestDelegate
import manager.RequestManager
import request.Resource
import size.Scale
import targets.ViewTarget

/**
 * FIT_START, FIT_CENTER, FIT_END and CENTER_INSIDE keep the whole image inside the view, so they
 * map to FIT. Every other scale type, such as CENTER or MATRIX, maps to FILL.
 */
fun ImageView.scaleOf(): Scale {
    return when (scaleType) {
        ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
        else -> Scale.FILL
    }
}

@JvmField
val emptyHeaders = Headers.Builder().build()

/**
 * The check is repeated under the view's monitor, so concurrent callers share one manager and it
 * is added as an attach listener only once.
 */
fun View.requestManagerOf(): RequestManager {
    var manager = getTag(R.id.coil_request_manager) as? RequestManager
    if (manager == null) {
        synchronized(this) {
            manager = getTag(R.id.coil_request_manager) as? RequestManager
            if (manager == null) {
                manager = RequestManager()
                addOnAttachStateChangeListener(manager)
                setTag(R.id.coil_request_manager, manager)
            }
        }
    }
    // Non-null here: the tag already held a manager or one was just created.
    return manager!!
}

/**
 * Strips the fragment, then the query, then the path, then keeps the extension. "a/b.png?x=1#y"
 * gives "png". For "a.b/c", a dot in a directory is ignored and the extension is "".
 */
fun getMimeType(mimeTypeMap: MimeTypeMap, url: String?): String? {
    if (url.isNullOrBlank()) return null
    return mimeTypeMap.getMimeTypeFromExtension(
        url
            .substringBefore('#')
            .substringBefore('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")
    )
}

fun Drawable.isVectorOrAnimated() = this is CompatVectorDrawable || this is VectorDrawable

fun cancelRequest(request: RequestDelegate, result: Resource.CallbackDisposable?) {
    val view = (request.target as? ViewTarget)?.view
    if (view != null) {
        view.requestManagerOf()
    }
}
