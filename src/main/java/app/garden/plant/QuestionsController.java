/*
 * Drives a plant questions fragment's list from observed batches and pull-to-refresh. Each batch
 * hides or shows the empty placeholder and then stops the refresh spinner. Pull-to-refresh hides
 * the placeholder before asking the fragment to reload its questions.
 */
package app.garden.plant;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.R;

import java.util.ArrayList;
import java.util.List;

public final class QuestionsController implements Observer, SwipeRefreshLayout.OnRefreshListener {
    public final PlantQuestionsFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        PlantQuestionsFragment plantQuestionsFragment = this.fragment;
        List list = (List) value;
        if (list.isEmpty()) {
            // An empty batch leaves any listed questions in place; the placeholder appears only
            // when the adapter holds none.
            if (plantQuestionsFragment.getQuestionsAdapter().getQuestions().isEmpty()) {
                plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.VISIBLE);
            }
        } else {
            plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.GONE);
            // Merging and redrawing are left to the adapter, and the cast requires the observed
            // list to be an ArrayList.
            plantQuestionsFragment.getQuestionsAdapter().addQuestions((ArrayList) list, false);
        }
        ((SwipeRefreshLayout) plantQuestionsFragment.requireView().findViewById(R.id.swipeContainerView)).setRefreshing(false);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        PlantQuestionsFragment plantQuestionsFragment = this.fragment;
        plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer).setVisibility(View.GONE);
        plantQuestionsFragment.reloadQuestions();
    }

    public QuestionsController(PlantQuestionsFragment plantQuestionsFragment) {
        this.fragment = plantQuestionsFragment;
    }
}
