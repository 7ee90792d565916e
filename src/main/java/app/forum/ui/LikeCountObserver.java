/*
 * Applies two LiveData streams of ShowForumQuestionActivity, chosen by the constructor's kind.
 * Kind 0 writes an Integer like count to its text view. Any other kind takes a Boolean loading
 * flag: while true it hides the comment list and may show the comments progress bar, and on false
 * it reverses both.
 */
package app.forum.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.R;
import com.dorteza.feature.forum.show.ShowForumQuestionActivity;

public final class LikeCountObserver implements Observer {

    public LikeCountObserver(ShowForumQuestionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final ShowForumQuestionActivity activity;

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0:
                ShowForumQuestionActivity activity = this.activity;
                Integer likeCount = (Integer) t;
                ((TextView) activity.findCachedViewById(R.id.like_count))
                    .setText(String.valueOf(likeCount));
                return;
            default:
                activity = this.activity;
                Boolean loading = (Boolean) t;
                // Unboxing a null Boolean here throws a NullPointerException, so the stream must
                // carry true or false.
                if (loading) {
                    ((RecyclerView) activity.findCachedViewById(R.id.commentRecyclerView)).setVisibility(View.INVISIBLE);
                    // The progress bar changes only while the swipe container's isRefreshing is false; the
                    // list's visibility changes either way.
                    if (!((SwipeRefreshLayout) activity.findCachedViewById(R.id.swipeContainer)).isRefreshing()) {
                        ((ProgressBar) activity.findCachedViewById(R.id.commentsProgressBar)).setVisibility(View.VISIBLE);
                    }
                } else {
                    ((RecyclerView) activity.findCachedViewById(R.id.commentRecyclerView)).setVisibility(View.VISIBLE);
                    // As in the loading branch, the bar is touched only outside a swipe refresh.
                    // During a refresh it keeps its previous state, and the refresh indicator is
                    // later stopped by CommentObserver or LikeRefreshListener.
                    if (!((SwipeRefreshLayout) activity.findCachedViewById(R.id.swipeContainer)).isRefreshing()) {
                        ((ProgressBar) activity.findCachedViewById(R.id.commentsProgressBar)).setVisibility(View.INVISIBLE);
                    }
                }
        }
    }
}
