package app.style

import android.annotation.SuppressLint
import android.content.Context
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper as StyleAttributes

data class ResourceStyle(
    val styleRes: Int,
    var name: String? = null,
) : StyleSource {

    private val valid: Boolean = true

    override fun isValid(): Boolean = valid

    /**
     * The TypedArray goes to the returned wrapper instead of being recycled here, hence the lint
     * suppression.
     */
    @SuppressLint("Recycle")
    override fun resolve(context: Context, attrs: IntArray): StyleAttributes {
        return com.airbnb.paris.styles.ResourceStyle(styleRes, name).obtainStyledAttributes(context, attrs)
    }
}
