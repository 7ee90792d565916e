package widget

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The Fresco drawee view that the app's image views build on.
 */
open class ExtendedImageView(context: Context, attributeSet: AttributeSet?) : SimpleDraweeView(context, attributeSet)
