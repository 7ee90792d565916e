package app.media.picker;

import android.app.Activity;
import android.view.View;

import com.dorteza.feature.alarmIssue.AlarmManagerWebViewIssueActivity;
import com.dorteza.feature.consulate.RequestConsulateActivity;
import com.dorteza.feature.favorite.FavoriteActivity;

/**
 * kind picks the branch and the type target must have: 0 bd.a_2, 1
 * AlarmManagerWebViewIssueActivity, 2 RequestConsulateActivity, any other value FavoriteActivity.
 * A mismatch fails with ClassCastException on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                bd.a_2 actionMethod = (bd.a_2) target;

                z.c_2.q(actionMethod, "$actionMethod");
                actionMethod.e();
            }
            case 1 -> {
                final Activity activity = (AlarmManagerWebViewIssueActivity) target;

                final int DEFAULT_FLAG = AlarmManagerWebViewIssueActivity.DEFAULT_FLAG;

                z.c_2.q(activity, "this$0");
                activity.finish();
            }
            case 2 -> {
                final RequestConsulateActivity activity = (RequestConsulateActivity) target;

                final int DEFAULT_INT = RequestConsulateActivity.DEFAULT_INT;

                z.c_2.q(activity, "this$0");
                int plantCount = activity.plantCount;
                // The count never drops below one
                if (plantCount != 1) {
                    // The field is assigned before the call, so updateTotalPrice sees the new
                    // value; for example, 3 becomes 2.
                    activity.updateTotalPrice(activity.plantCount = plantCount - 1);
                }
            }
            default -> {
                Activity activity = (FavoriteActivity) target;

                final int DEFAULT = FavoriteActivity.DEFAULT;

                z.c_2.q(activity, "this$0");
                activity.finish();
            }
        }
    }
}
