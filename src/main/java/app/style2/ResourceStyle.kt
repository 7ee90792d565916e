package app.style2

import android.annotation.SuppressLint
import android.content.Context
import app.style.StyleAttributes
import app.style.StyleAttributesImpl

data class ResourceStyle(
    val styleRes: Int,
    var name: String? = null,
) : StyleSource {

    private val valid: Boolean = true

    override fun isValid(): Boolean = valid

    /**
     * The TypedArray goes to StyleAttributesImpl instead of being recycled here, hence the lint
     * suppression.
     */
    @SuppressLint("Recycle")
    override fun resolve(context: Context, attrs: IntArray): StyleAttributes {
        val array = context.obtainStyledAttributes(styleRes, attrs)
        return StyleAttributesImpl(context, array)
    }
}
