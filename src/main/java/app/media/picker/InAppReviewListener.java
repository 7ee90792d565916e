package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Handles the result of the review-info task. When task.c() is false, the store page is opened
 * directly instead.
 */
public final class InAppReviewListener implements la.a_2 {

    public final ia.a_2 reviewManager;
    public final Activity activity;
    public final PickerActions listener;

    public InAppReviewListener(ia.a_2 reviewManager, Activity activity, PickerActions listener) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void b(la.k_2 task) {
        ia.a_2 reviewManager = this.reviewManager;
        Activity activity = this.activity;
        PickerActions onMarketRateCommentListener = this.listener;
        z.c_2.q(reviewManager, "$reviewManager");
        z.c_2.q(activity, "$activity");
        z.c_2.q(onMarketRateCommentListener, "$onMarketRateCommentListener");
        z.c_2.q(task, "task");
        if (task.c()) {
            Object object = task.b();
            z.c_2.p(object, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) object;
            ia.e_2 manager = (ia.e_2) reviewManager;
            la.k_2 flowTask;
            // When reviewInfo.b() is true, no dialog starts, but a locally made task still gets
            // the listener below.
            if (reviewInfo.b()) {
                flowTask = new la.k_2<>();
                flowTask.e(null);
            } else {
                // Launch the review flow through the Play Core dialog wrapper
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Copies the activity's current system UI visibility flags into the intent.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                la.h_2 completionSource = new la.h_2();
                // The listener below is attached to completionSource's task.
                intent.putExtra("result_receiver", new ia.d_2(manager.b, completionSource));
                activity.startActivity(intent);
                flowTask = completionSource.a;
            }
            z.c_2.p(flowTask, "reviewManager.launchRevi\u2026low(activity, reviewInfo)");
            // Both branches hand their task to StoreRedirectListener, which opens the store page
            // and then calls onMarketOpened.
            flowTask.a(new StoreRedirectListener(activity, onMarketRateCommentListener));
            return;
        }
        activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(android.support.v4.media.c_2.e("https://play.google.com/store/apps/details?id=")
                .append(activity.getPackageName()).toString())));
    }
}
