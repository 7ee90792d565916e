package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Fields serve two roles. As a task listener they are an Activity and PickerActions; for g they
 * are two listeners.
 */
public final class StoreRedirectListener implements la.a_2, mb.a_2.a_3 {
    public final Object first;
    public final Object second;

    public StoreRedirectListener(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings(value={"rawtypes", "unchecked"})
    public void b(la.k_2 task) {
        Activity activity = (Activity) this.first;
        PickerActions listener = (PickerActions) this.second;
        z.c_2.q(activity, "$activity");
        z.c_2.q(listener, "$onMarketRateCommentListener");
        z.c_2.q(task, "it");
        activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(android.support.v4.media.c_2.e("https://play.google.com/store/apps/details?id=")
                .append(activity.getPackageName()).toString())));
        listener.onMarketOpened();
    }

    /**
     * The first listener runs before the second with the same request. If the first throws, the
     * second is skipped.
     */
    @Override
    @SuppressWarnings(value = { "rawtypes", "unchecked" })
    public void g(mb.b_2 request) {
        mb.a_2.a_3 firstListener = (mb.a_2.a_3) first;
        mb.a_2.a_3 secondListener = (mb.a_2.a_3) second;
        int sharedConstant = ra.p_2.c;
        firstListener.g(request);
        secondListener.g(request);
    }
}
