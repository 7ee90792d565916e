/*
 * Acts on the question screen both as the pull-to-refresh handler and as an observer of a Boolean
 * loading flag for the like button. A refresh asks the question view model to reload comments. The
 * observer swaps the heart icon for a progress bar while the flag is true.
 */
package app.forum.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.R;
import com.dorteza.feature.forum.show.ShowForumQuestionActivity;

import app.media.picker.ViewExtensionsKt;

public final class LikeRefreshListener implements Observer, SwipeRefreshLayout.OnRefreshListener {

    public LikeRefreshListener(ShowForumQuestionActivity activity) {
        this.activity = activity;
    }

    public final ShowForumQuestionActivity activity;

    @Override
    public void onRefresh() {
        ShowForumQuestionActivity activity = this.activity;
        // Without a network no load starts that could end the refresh through CommentObserver, so
        // the spinner is stopped right away.
        if (ViewExtensionsKt.isNetworkAvailable(activity)) {
            activity.getQuestionViewModel().loadComments();
        } else {
            ((SwipeRefreshLayout) activity.findCachedViewById(R.id.swipeContainer)).setRefreshing(false);
        }
    }

    @Override
    public void onChanged(Object t) {
        ShowForumQuestionActivity activity = this.activity;
        Boolean loading = (Boolean) t;
        if (loading) {
            ((ImageView) activity.findCachedViewById(R.id.like)).setVisibility(View.INVISIBLE);
            ((ProgressBar) activity.findCachedViewById(R.id.likeProgressBar)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) activity.findCachedViewById(R.id.like)).setVisibility(View.VISIBLE);
            ((ProgressBar) activity.findCachedViewById(R.id.likeProgressBar)).setVisibility(View.INVISIBLE);
        }

    }
}
