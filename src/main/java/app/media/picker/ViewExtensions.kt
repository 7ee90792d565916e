package app.media.picker

import android.content.Context
import android.view.View

fun View.setDebouncedClickListener(onClick: (View) -> Unit) {

    // Wraps the lambda so DebouncedClickListener's default 1000 ms gap applies.
    class ClickForwarder : (View) -> Unit {

        override fun invoke(view: View) {
            onClick(view)
        }

    }

    setOnClickListener(DebouncedClickListener(action = ClickForwarder()))
}

/**
 * Maps success, warning, error and info to 1, 2, 3 and 0; any other type shows nothing.
 */
fun Context.showStatusToast(str: String, type: String) {
    if (type == "success") TypedToast.makeTypedToast(this, str, 0, 1).show()
    if (type == "warning") TypedToast.makeTypedToast(this, str, 0, 2).show()
    if (type == "error") TypedToast.makeTypedToast(this, str, 0, 3).show()
    if (type == "info") TypedToast.makeTypedToast(this, str, 0, 0).show()

}
