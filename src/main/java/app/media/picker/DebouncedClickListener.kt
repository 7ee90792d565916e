/*
 * Drops clicks within intervalMs of the last accepted one: at 1000 ms, clicks at 5000, 5600 and
 * 6000 run, skip, run.
 */
package app.media.picker

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(var intervalMs: Int = 1000, val action: (View) -> Unit) : View.OnClickListener {

    var lastClickTime: Long = 0

    override fun onClick(v: View) {

        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) return
        lastClickTime = SystemClock.elapsedRealtime()

        action(v)
    }

}
