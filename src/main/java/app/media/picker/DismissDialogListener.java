/*
 * A dialog button listener that dismisses its dialog whichever button was pressed; two shared
 * instances cover modes 0 and 1.
 */
package app.media.picker;

import android.content.DialogInterface;

import com.dorteza.common.BaseActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener DISMISS_NO_INTERNET = new DismissDialogListener(0);
    public static final DismissDialogListener DISMISS_AI = new DismissDialogListener(1);

    public final int mode;

    public DismissDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            // Mode 0 reads BaseActivity.STATE_NONE first but otherwise behaves exactly like the
            // default branch.
            case 0 -> {
                final int STATE_NONE = BaseActivity.STATE_NONE;

                dialog.dismiss();
            }
            default -> {
                dialog.dismiss();
            }
        }
    }
}
