/*
 * Reacts to a failed AI request and to stream errors for AiActivity. onChanged does nothing on
 * false; on true it hides the loading panel, shows the image selector with its default cover
 * image, opens a failure dialog and then clears the selection. accept shows the same generic error
 * toast whatever throwable it receives.
 */
package app.airesult;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.media.picker.MultiDismissDialogListener;
import app.media.picker.ViewExtensionsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.reactivex.rxjava3.functions.Consumer;

import com.dorteza.R;
import com.dorteza.feature.ai.AiActivity;

public final class AiErrorCallback implements Observer, Consumer {
        public final AiActivity activity;

        public AiErrorCallback(AiActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onChanged(Object it) {
            // Unboxing a null Boolean here would throw NullPointerException.
            Boolean failed = (Boolean) it;
            if (failed.booleanValue()) {
                RelativeLayout loading = (RelativeLayout) this.activity.findViewById(R.id.panelLoading);
                loading.setVisibility(8);
                LinearLayout selector = (LinearLayout) this.activity.findViewById(R.id.panelSelectImage);
                selector.setVisibility(0);
                ImageView placeholder = (ImageView) this.activity.findViewById(R.id.imagePlaceHolder);
                // The placeholder goes back to the ai_cover drawable, so the previously picked
                // image no longer shows.
                Drawable drawable = this.activity.getDrawable(R.drawable.ai_cover);
                placeholder.setImageDrawable(drawable);
                AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(this.activity, R.style.RtlMaterialDialog);
                alertDialog.setIcon(R.drawable.ic_baseline_error_outline_24);
                String text = this.activity.getString(R.string.ai_failed_title);
                alertDialog.setTitle(text);
                text = this.activity.getString(R.string.ai_failed_des);
                alertDialog.setMessage(text);
                alertDialog.setPositiveButton("باشه", MultiDismissDialogListener.DISMISS_AI);
                alertDialog.show();
                // AlertDialog.show does not wait for the user, so the selection is cleared while
                // the dialog is still open.
                this.activity.resetSelection();
            }
        }

        @Override
        public final void accept(Object o) {
            Throwable error = (Throwable) o;
            // The toast text comes from a fixed string resource, not from the throwable's message.
            String text = this.activity.getString(R.string.error_message);
            ViewExtensionsKt.showStatusToast(this.activity, text, "error");
        }
    }
