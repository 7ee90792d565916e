/*
 * Base for applying a style to the single view held by a Paris proxy. apply calls onPreApply for a
 * valid style. Then, only when a subclass supplies attribute ids, it resolves them against the
 * view's context and lets prepareAttrs see them. The result goes to either the listener or
 * applyAttrs before being recycled. Equality depends on class, target and view.
 */
package app.style

import android.view.View
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper as StyleAttributes
import app.style.StyleSource
import com.airbnb.paris.proxies.BaseProxy as BaseViewTarget
import com.airbnb.paris.proxies.Proxy as ViewTarget

/**
 * The target is this same object cast to P, and the view comes from BaseViewTarget, so proxy must be a
 * BaseViewTarget.
 */
abstract class StyleApplier<P, V : View>(proxy: ViewTarget<out P, out V>) {

    // The target is the proxy itself; the view is held by its base class
    @Suppress("UNCHECKED_CAST")
    val target: P = (proxy as BaseViewTarget<*, *>) as P
    @Suppress("UNCHECKED_CAST")
    val view: V = (proxy as BaseViewTarget<*, *>).view as V
    var listener: StyleListener? = null

    open fun apply(style: StyleSource) {
        if (style.isValid()) onPreApply(style)
        val attrs = getAttrs()
        if (attrs != null) {
            val attributes = style.resolve(view.context, attrs)
            prepareAttrs(style, attributes)
            val styleListener = listener
            // A set listener replaces applyAttrs entirely and receives null for the default
            // attribute ids.
            if (styleListener != null) styleListener.onApply(view, style, attrs, null, attributes)
            else applyAttrs(style, attributes)
            // The attributes are recycled after use, so neither hook may keep them beyond this
            // call.
            attributes.recycle()
        }
    }

    /**
     * The default null skips resolution, leaving onPreApply as the only step that runs.
     */
    open fun getAttrs(): IntArray? = null
    open fun prepareAttrs(style: StyleSource, attrs: StyleAttributes) {}
    open fun applyAttrs(style: StyleSource, attrs: StyleAttributes) {}
    open fun onPreApply(style: StyleSource) {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false
        other as StyleApplier<*, *>
        if (target != other.target) return false
        if (view != other.view) return false
        return true
    }

    override fun hashCode(): Int {
        // A null target hashes as 0; a target hash of 5 and a view hash of 7 give 31*5+7 = 162.
        var result = target?.hashCode() ?: 0
        result = 31 * result + view.hashCode()
        return result
    }

    interface StyleListener {
        fun onApply(view: View, style: StyleSource, attrIds: IntArray, defAttrIds: IntArray?, attrs: StyleAttributes)
    }
}
