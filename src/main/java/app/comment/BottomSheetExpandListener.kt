/*
 * Used as a dialog's show listener, it opens a bottom sheet dialog fully expanded and makes hiding
 * skip the collapsed state.
 */
package app.comment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.dorteza.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

public val BottomSheetExpandListener: DialogInterface.OnShowListener = object : DialogInterface.OnShowListener
{
    // Throws if the dialog is not a BottomSheetDialog; if the sheet container is absent, nothing
    // changes.
    override fun onShow(dialogInterface: DialogInterface?): Unit =
        (dialogInterface).let {
            ((it as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)) as FrameLayout?
        }?.let {
            BottomSheetBehavior
            .from(it).run {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }.let { Unit }
}
