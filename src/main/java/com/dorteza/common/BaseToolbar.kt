/*
 * Toolbar view that inflates view_main_toolbar into itself and exposes its title text and
 * back-button listener.
 */
package com.dorteza.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dorteza.R
import kotlinx.android.synthetic.main.view_main_toolbar.view.*

class BaseToolbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_main_toolbar, this)
        attrs?.let {
            // Reads the optional setTitle XML attribute. An empty or absent value leaves the
            // layout's own title text, and the typed array is recycled after reading.
            context.obtainStyledAttributes(it, R.styleable.BaseToolbar).apply {
                getString(R.styleable.BaseToolbar_setTitle)?.also {
                    if (it.isNotEmpty())
                        toolbarTitleTv.text = it
                }
                recycle()
            }
        }
    }

    var title: String = ""
        set(value) {
            toolbarTitleTv.text = value
            field = value
        }

    var onBackButtonClickListener: View.OnClickListener? = null
        set(value) {
            // Setting null removes the back button's click listener.
            field = value
            btnBack.setOnClickListener(field)
        }

}
