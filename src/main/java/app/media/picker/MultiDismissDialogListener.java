/*
 * A dialog button listener whose only effect is closing the dialog; the mode number only picks a
 * switch branch, and every branch ends in dismiss.
 */
package app.media.picker;

import android.content.DialogInterface;

/**
 * Five shared instances. Every mode dismisses the dialog whatever button was pressed, and modes
 * above 3 take the default branch.
 */
public final class MultiDismissDialogListener implements DialogInterface.OnClickListener {
    public static final MultiDismissDialogListener DISMISS_NO_INTERNET = new MultiDismissDialogListener(0);
    public static final MultiDismissDialogListener DISMISS_AI = new MultiDismissDialogListener(1);
    public static final MultiDismissDialogListener DISMISS_SECONDARY = new MultiDismissDialogListener(2);
    public static final MultiDismissDialogListener DISMISS_MAIN = new MultiDismissDialogListener(3);
    public static final MultiDismissDialogListener DISMISS_REMOVE_PLANT = new MultiDismissDialogListener(4);

    public final int mode;

    /**
     * The constructor is public, so callers can build modes beyond the shared ones; any value
     * outside 0 to 3, negative ones included, lands in the default branch.
     */
    public MultiDismissDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                // Mode 0 reads BaseFragment.NO_FLAGS first; its dismissal is the same as in every
                // other mode.
                final int NO_FLAGS = BaseFragment.NO_FLAGS;

                dialog.dismiss();
            }
            case 1 -> {
                dialog.dismiss();
            }
            case 2 -> {
                dialog.dismiss();
            }
            case 3 -> {
                dialog.dismiss();
            }
            default -> {
                dialog.dismiss();
            }
        }
    }
}
