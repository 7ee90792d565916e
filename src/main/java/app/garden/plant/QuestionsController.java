package app.garden.plant;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes loaded questions to the adapter and stops the refresh spinner after every result.
 */
public final class QuestionsController implements Observer, SwipeRefreshLayout.OnRefreshListener {
    public final PlantQuestionsFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        PlantQuestionsFragment plantQuestionsFragment = this.fragment;
        List list = (List) obj;
        // Empty results leave existing questions in place and show the empty view only when none
        // are listed.
        if (list.isEmpty()) {
            if (plantQuestionsFragment.getQuestionsAdapter().getQuestions().isEmpty()) {
                ((LinearLayout) plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer)).setVisibility(0);
            }
        } else {
            ((LinearLayout) plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer)).setVisibility(8);
            // The observed list must be an ArrayList, or the cast throws.
            plantQuestionsFragment.getQuestionsAdapter().addQuestions((ArrayList) list, false);
        }
        ((SwipeRefreshLayout) plantQuestionsFragment.requireView().findViewById(R.id.swipeContainerView)).setRefreshing(false);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        PlantQuestionsFragment plantQuestionsFragment = this.fragment;
        ((LinearLayout) plantQuestionsFragment.requireView().findViewById(R.id.emptyViewContainer)).setVisibility(8);
        // onChanged shows the empty view again only if the reload finds nothing.
        plantQuestionsFragment.reloadQuestions();
    }

    public QuestionsController(PlantQuestionsFragment plantQuestionsFragment) {
        this.fragment = plantQuestionsFragment;
    }
}
