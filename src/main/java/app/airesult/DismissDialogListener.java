/*
 * Supplies shared dialog button listeners. Each of the three instances dismisses the dialog whose
 * button was pressed and ignores which button it was.
 */
package app.airesult;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
        public static final DismissDialogListener AI_DISMISS = new DismissDialogListener(0);
        public static final DismissDialogListener REMOVE_PLANT_DISMISS = new DismissDialogListener(1);
        public static final DismissDialogListener THIRD_DISMISS = new DismissDialogListener(2);
        public final int kind;

        public DismissDialogListener(int kind) {
            this.kind = kind;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // kind picks a branch, but every branch makes the same dismiss call, so the three
            // instances act alike.
            switch (kind) {
                case 0: {
                    dialogInterface.dismiss();
                    return;
                }
                case 1: {
                    dialogInterface.dismiss();
                    return;
                }
                default: {
                    dialogInterface.dismiss();
                    return;
                }
            }
        }
    }
