/*
 * Runs a deferred action chosen by an integer code, with its two arguments held as untyped fields
 * that the chosen case casts back. For the challenge case, the first argument must be the fragment
 * and the second its root view. The web view is looked up there, stored on the fragment, and
 * filled with the plant's challenge HTML through the activity's binder.
 */
package app.garden.plant;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorteza.R;
import com.dorteza.feature.plants.ShowPlantActivity;


/**
 * Action 0 binds a challenge fragment's HTML; any other value does nothing.
 */
public final class ChallengeRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    public ChallengeRunnable(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                PlantChallengeFragment plantChallengeFragment = (PlantChallengeFragment) this.first;
                View view = (View) this.second;
                View challengeView = view.findViewById(R.id.challengeWebView);
                // The lookup result is stored even when it is null, and binding is then skipped,
                // as it also is when the plant has no challenge HTML.
                plantChallengeFragment.challengeWebView = (WebView) challengeView;
                String html = plantChallengeFragment.getPlant().getChallenges();
                if (html != null) {
                    WebView webView = plantChallengeFragment.challengeWebView;
                    if (webView != null) {
                        // A missing loading view is passed on as null.
                        View loading = view.findViewById(R.id.loadingChallenge);
                        ShowPlantActivity.WebViewBinder.bindHtml(html, webView, (ProgressBar) loading, plantChallengeFragment.requireActivity());
                    }
                }
                return;
            default:
                return;
        }
    }
}
