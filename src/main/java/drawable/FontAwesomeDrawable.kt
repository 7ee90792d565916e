package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A rounded "chip": an optional label and a description, in the given typeface and text colour,
 * on a solid background. The corner radius, the paddings and labelSize are px.
 */
class FontAwesomeDrawable private constructor(private val builder: Builder) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = builder.typeface
        textSize = builder.labelSize.toFloat()
        color = builder.textColor
    }
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.backgroundColor }
    private val labelWidth = if (builder.label.isEmpty()) 0f else paint.measureText(builder.label) + builder.iconPaddingInner
    private val width = (builder.iconPaddingLeft + labelWidth + paint.measureText(builder.desc) + builder.iconPaddingRight).toInt()
    private val height = (builder.iconPaddingTop + paint.fontMetrics.run { descent - ascent } + builder.iconPaddingBottom).toInt()

    override fun draw(canvas: Canvas) {
        val radius = builder.cornerRadius.toFloat()
        canvas.drawRoundRect(RectF(bounds), radius, radius, background)
        val baseline = bounds.top + builder.iconPaddingTop - paint.fontMetrics.ascent
        var x = bounds.left + builder.iconPaddingLeft.toFloat()
        if (builder.label.isNotEmpty()) {
            canvas.drawText(builder.label, x, baseline, paint)
            x += labelWidth
        }
        canvas.drawText(builder.desc, x, baseline, paint)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        background.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class Builder {
        var typeface: Typeface? = null
        var cornerRadius: Int = 0
        var iconPaddingLeft: Int = 0
        var iconPaddingTop: Int = 0
        var iconPaddingRight: Int = 0
        var iconPaddingBottom: Int = 0
        var iconPaddingInner: Int = 0
        var backgroundColor: Int = 0
        var textColor: Int = 0
        var label: String = ""
        var labelSize: Int = 0
        var desc: String = ""

        fun build() = FontAwesomeDrawable(this)
    }
}
