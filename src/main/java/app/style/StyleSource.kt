package app.style

import android.content.Context
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper as StyleAttributes

/**
 * Represent the source of the custom style
 */
interface StyleSource {
    fun isValid(): Boolean

    /**
     * Resolves the attribute ids in attrs against this style source.
     */
    fun resolve(context: Context, attrs: IntArray): StyleAttributes
}
