/*
 * Keeps a plant comment fragment's list in step with loaded data and with pull-to-refresh. Each
 * observed batch is merged into the adapter, the empty placeholder is shown or hidden, and the
 * refresh spinner is stopped. onRefresh hides the placeholder and asks the fragment to load
 * comments again.
 */
package app.garden.plant;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.R;
import com.dorteza.data.model.PlantComment;

import java.util.ArrayList;
import java.util.List;

public final class CommentsController implements Observer, SwipeRefreshLayout.OnRefreshListener {
    public final PlantCommentFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        PlantCommentFragment plantCommentFragment = this.fragment;
        List list = (List) value;
        if (list.isEmpty()) {
            // An empty batch shows the placeholder only when nothing is listed yet, so a refresh
            // that returns no rows keeps earlier comments on screen.
            if (plantCommentFragment.getCommentsAdapter().getComments().isEmpty()) {
                plantCommentFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.VISIBLE);
            }
        } else {
            plantCommentFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.GONE);
            PlantCommentAdapter adapter = plantCommentFragment.getCommentsAdapter();
            // The cast requires the observed list to be an ArrayList; any other List type throws
            // ClassCastException.
            Iterable iterable = (ArrayList) list;
            // Append only comments that are not shown yet
            for (PlantComment comment : (Iterable<PlantComment>) iterable) {
                // contains compares with PlantComment equality, so a batch of three where one is
                // already listed appends two.
                if (!adapter.getComments().contains(comment)) {
                    adapter.getComments().add(comment);
                }
            }
            // A single full notify after the loop redraws every row, however many were appended.
            adapter.notifyDataSetChanged();
        }
        ((SwipeRefreshLayout) plantCommentFragment.requireView().findViewById(R.id.swipeContainerView)).setRefreshing(false);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        PlantCommentFragment plantCommentFragment = this.fragment;
        plantCommentFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.GONE);
        plantCommentFragment.loadComments();
    }

    public CommentsController(PlantCommentFragment plantCommentFragment) {
        this.fragment = plantCommentFragment;
    }
}
