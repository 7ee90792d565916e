package app.garden.plant;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorteza.R;
import com.dorteza.feature.plants.ShowPlantActivity;

import java.util.Map;

import events.Event;
import events.EventHandler;

/**
 * Runs one of two jobs picked by action: 0 binds a fragment's challenge HTML, any other value
 * dispatches an event.
 */
public final class ChallengeRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    public ChallengeRunnable(Object obj, Object obj2, int i) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                PlantChallengeFragment plantChallengeFragment = (PlantChallengeFragment) this.first;
                View view = (View) this.second;
                View findViewById = view.findViewById(R.id.challengeWebView);
                plantChallengeFragment.challengeWebView = (WebView) findViewById;
                String html = plantChallengeFragment.challenge.getHtml();
                // With no HTML the WebView field is still assigned, but nothing is bound.
                if (html != null) {
                    WebView webView = plantChallengeFragment.challengeWebView;
                    if (webView != null) {
                        Map<Integer, View> map = plantChallengeFragment.viewCache;
                        View view2 = null;
                        // The loading view is read from the cache first and only cached once
                        // found, so a miss is retried on the next run.
                        View view3 = map.get(Integer.valueOf((int) R.id.loadingChallenge));
                        if (view3 == null) {
                            View view4 = plantChallengeFragment.Y;
                            if (view4 != null && (view3 = view4.findViewById(R.id.loadingChallenge)) != null) {
                                map.put(Integer.valueOf((int) R.id.loadingChallenge), view3);
                                view2 = view3;
                            }
                        } else {
                            view2 = view3;
                        }
                        // view2 stays null when no loading view is found, and null is then passed
                        // on.
                        ShowPlantActivity.WebViewBinder.bindHtml(html, webView, (ProgressBar) view2, plantChallengeFragment.k0());
                    }
                }
                return;
            default:
                // first must be a Map.Entry whose key is an EventHandler; the entry's value is not
                // used.
                Map.Entry entry = (Map.Entry) this.first;
                Event event = (Event) this.second;
                ((EventHandler) entry.getKey()).handle(event);
                return;
        }
    }
}
