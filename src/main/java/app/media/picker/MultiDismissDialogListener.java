package app.media.picker;

import android.content.DialogInterface;

import com.dorteza.feature.ai.AiActivity;
import com.dorteza.feature.main.MainActivity;

import app.forum.ui.ForumPageFragment;

/**
 * Five shared instances. Every mode dismisses the dialog whatever button was pressed, and modes
 * above 3 take the default branch. Mode 3 skips the z.c_2.q call that the other modes make before
 * dismissing.
 */
public final class MultiDismissDialogListener implements DialogInterface.OnClickListener {
    public static final MultiDismissDialogListener DISMISS_PRIMARY = new MultiDismissDialogListener(0);
    public static final MultiDismissDialogListener DISMISS_AI = new MultiDismissDialogListener(1);
    public static final MultiDismissDialogListener DISMISS_SECONDARY = new MultiDismissDialogListener(2);
    public static final MultiDismissDialogListener DISMISS_MAIN = new MultiDismissDialogListener(3);
    public static final MultiDismissDialogListener DISMISS_FALLBACK = new MultiDismissDialogListener(4);

    public final int mode;

    public MultiDismissDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                final int NO_FLAGS = BaseFragment.NO_FLAGS;

                z.c_2.q(dialog, "dialog");
                dialog.dismiss();
            }
            case 1 -> {
                final int NO_SELECTION = AiActivity.NO_SELECTION;

                z.c_2.q(dialog, "dialog");
                dialog.dismiss();
            }
            case 2 -> {
                final int noState = ForumPageFragment.NO_STATE;

                z.c_2.q(dialog, "dialog");
                dialog.dismiss();
            }
            case 3 -> {
                final ia.a_2 manager = MainActivity.appCache;
                dialog.dismiss();
            }
            default -> {
                z.c_2.q(dialog, "dialog");
                dialog.dismiss();
            }
        }
    }
}
