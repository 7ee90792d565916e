/*
 * Handles the two results of an image-recognition request for AiActivity. As a Consumer it
 * receives the picked Bitmap, shows it and passes it on to be uploaded. As an Observer it receives
 * an AiResponse, records its request id and feedback flag on the activity, and filters its
 * elements by score. The kept elements are either shown in the result list or, when none remain,
 * the screen is reset and a no-result dialog appears.
 */
package app.airesult;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import com.dorteza.R;
import com.dorteza.data.model.AiElementResponse;
import com.dorteza.data.model.AiResponse;
import com.dorteza.feature.ai.AiActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.rxjava3.functions.Consumer;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

public final class AiActivityCallback implements Observer, Consumer {
        public final AiActivity activity;

        public AiActivityCallback(AiActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onChanged(Object it) {
            // The cast throws ClassCastException if the observed value is anything but an
            // AiResponse.
            AiResponse aiResponse = (AiResponse) it;
            // The request id and feedback flag are set before any filtering, so they are recorded
            // even when every element is dropped.
            this.activity.setAiRequestId(aiResponse.getAiRequestId());
            this.activity.setNeedFeedback(aiResponse.getNeedFeedback());
            List filteredList = new ArrayList();
            // anyKept is true exactly when filteredList is non-empty, and it picks which branch
            // runs below.
            boolean anyKept = false;
            for (Object element : aiResponse.getResult()) {
                AiElementResponse aiElement = (AiElementResponse) element;
                // prediction is a fraction held as text; Float.parseFloat throws on non-numeric
                // text, and the text "NaN" parses to NaN, which the check below turns into an
                // IllegalArgumentException.
                float score = Float.parseFloat(aiElement.getPrediction()) * 100f;
                if (Float.isNaN(score)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // Example: "0.046" gives 4.6, which rounds to 5 and is kept; "0.044" gives 4.4,
                // which rounds to 4 and is dropped.
                int roundedScore = Math.round(score);
                // Only predictions with a rounded score above 4 percent are shown.
                if (roundedScore > 4) {
                    filteredList.add(aiElement);
                    anyKept = true;
                }
            }

            if (anyKept) {
                RelativeLayout loadingPanel = (RelativeLayout) this.activity.findViewById(R.id.panelLoading);
                // 8 is View.GONE and 0 is View.VISIBLE, so the loading panel is hidden and the
                // result title is shown.
                loadingPanel.setVisibility(8);
                TextView resultTitle = (TextView) this.activity.findViewById(R.id.title_result_tv);
                resultTitle.setVisibility(0);
                RecyclerView recyclerView = (RecyclerView) this.activity.findViewById(R.id.resultRecyclerView);
                // Rows are laid out top to bottom, not reversed.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView = (RecyclerView) this.activity.findViewById(R.id.resultRecyclerView);
                Context context = this.activity.getApplicationContext();

                // The adapter gets its own copy of the kept elements, in response order.
                List resultList = new ArrayList(filteredList);
                // The image loader is resolved from Koin's global container each time a non-empty
                // response arrives.
                ImageLoader imageLoader = KoinJavaComponent.get(ImageLoader.class);

                RecyclerView.Adapter adapter = new AiElementAdapter(context, resultList, activity, imageLoader);
                recyclerView.setAdapter(adapter);
                recyclerView = (RecyclerView) this.activity.findViewById(R.id.resultRecyclerView);
                recyclerView.setVisibility(0);
            } else {
                // The screen goes back to image selection before the dialog is built.
                this.activity.resetToSelectView();
                AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(this.activity, R.style.RtlMaterialDialog);
                alertDialog.setIcon(R.drawable.ic_baseline_error_outline_24);
                String text = this.activity.getString(R.string.noresult_ai);
                alertDialog.setTitle(text);
                text = this.activity.getString(R.string.noresult_ai_des);
                alertDialog.setMessage(text);
                alertDialog.setPositiveButton("باشه", DismissDialogListener.AI_DISMISS);
                alertDialog.show();
            }
        }

        @Override
        public final void accept(Object o) {
            Bitmap bitmap = (Bitmap) o;
            AiActivity.showLoadedImage(this.activity, bitmap);
            AiActivity.uploadImage(this.activity, bitmap);
        }
    }
