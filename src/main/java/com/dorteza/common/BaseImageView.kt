/*
 * Subclassable image view that adds nothing to ExtendedImageView.
 */
package com.dorteza.common

import android.content.Context
import android.util.AttributeSet
import widget.ExtendedImageView

open class BaseImageView(context: Context, attributeSet: AttributeSet?) : ExtendedImageView(context, attributeSet)
