package imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import fetch.Fetcher
import request.ImageRequest
import size.Precision
import size.Size
import size.ViewSizeResolver
import support.Drawables
import targets.ViewTarget

/**
 * Returns null when the request has no fetcher. Throws IllegalStateException when the fetcher's
 * registered class is not a supertype of the data's runtime class.
 */
fun <T : Any> ImageRequest.findFetcher(data: T): Fetcher<T>? {
    val cur = fetcher ?: return null
    @Suppress("UNCHECKED_CAST")
    val cf = cur.first as Fetcher<T>
    check(cur.second.isAssignableFrom(data::class.java)) {
        "${cf::class.java.name} cannot handle data with type ${data::class.java.name}."
    }
    return cf
}

/** Whether the request may be loaded at a size other than exactly the resolved one, based on its [precision]. */
fun ImageRequest.isInexact(): Boolean {
    return when (precision) {
        Precision.EXACT -> false
        Precision.INEXACT -> true
        Precision.AUTOMATIC -> {
            val target = target
            // AUTOMATIC is inexact when the size resolver measures the very ImageView that is the
            // target.
            if (target is ViewTarget && target.view is ImageView) {
                val sizeResolver = sizeResolver
                if (sizeResolver is ViewSizeResolver && sizeResolver.view === target.view) {
                    return true
                }
            }
            // Otherwise AUTOMATIC is inexact only when there is no default size override and the
            // resolver is itself a Size.
            defaults.sizeOverride == null && sizeResolver is Size
        }
    }
}

/** Returns [drawable], else the drawable for [resId] (none for 0), else [defaultPlaceholder]. */
internal fun ImageRequest.resolvePlaceholder(
    drawable: Drawable?,
    resId: Int?,
    defaultPlaceholder: Drawable?
): Drawable? {
    return when {
        drawable != null -> drawable
        // A resId of 0 means no placeholder and also suppresses the default placeholder.
        resId != null -> if (resId == 0) null else Drawables.getDrawable(appContext, resId)
        else -> defaultPlaceholder
    }
}
