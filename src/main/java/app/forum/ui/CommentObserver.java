/*
 * Pushes LiveData values about a forum question's comments into the views of
 * ShowForumQuestionActivity. One class serves two streams, and the kind passed to the constructor
 * chooses between them. Kind 0 expects an Integer and writes it to the comment count text. Any
 * other kind expects a List of comments: it replaces the adapter's data, toggles the no-reply
 * placeholder and ends the swipe refresh.
 */
package app.forum.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.comment.CommentAdapter;

import com.dorteza.R;
import com.dorteza.feature.forum.show.ShowForumQuestionActivity;

import java.util.ArrayList;
import java.util.List;

public final class CommentObserver implements Observer {

    public CommentObserver(ShowForumQuestionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final ShowForumQuestionActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The kind decides how t is cast, so an instance registered on a stream of another type
        // throws a ClassCastException.
        switch (this.kind) {
            case 0:
                ShowForumQuestionActivity activity = this.activity;
                Integer commentCount = (Integer) t;
                ((TextView) activity.findCachedViewById(R.id.comment_count))
                    .setText(String.valueOf(commentCount));
                return;
            default:
                activity = this.activity;
                List list = (List) t;
                // An empty list shows the placeholder instead, and the adapter drops the comments it
                // had before. In both branches the refresh indicator is stopped afterwards.
                if (list.isEmpty()) {
                    ((TextView) activity.findCachedViewById(R.id.noReplyYet))
                        .setVisibility(View.VISIBLE);
                    activity.getCommentAdapter().setComments(new ArrayList());
                    activity.getCommentAdapter().notifyDataSetChanged();
                } else {
                    ((TextView) activity.findCachedViewById(R.id.noReplyYet))
                        .setVisibility(View.GONE);
                    CommentAdapter adapter = activity.getCommentAdapter();
                    // The cast requires the observed list to be an ArrayList; any other List
                    // implementation throws a ClassCastException here.
                    ArrayList comments = (ArrayList) list;
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                }
                ((SwipeRefreshLayout) activity
                    .findCachedViewById(R.id.swipeContainer)).setRefreshing(false);
        }
    }
}
