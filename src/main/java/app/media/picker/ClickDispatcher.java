/*
 * Handles one click for several screens: kind chooses both the action and the type that target is
 * cast to. Three kinds close their activity. One kind adds a slot and reprices, and one steps
 * through the intro pages before leaving. The two search kinds either collapse an empty search bar
 * or clear its query. Each branch checks target with Kotlin's Intrinsics before using it, so a
 * null target throws at that check. Because kind and target are final, one instance performs the
 * same action on every click.
 */
package app.media.picker;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.dorteza.R;
import com.dorteza.common.WebViewActivity;
import com.dorteza.feature.consulate.RequestConsulateActivity;
import com.dorteza.feature.forum.ForumFragment;
import com.dorteza.feature.forum.create.CreateForumQuestionActivity;
import com.dorteza.feature.garden.PlantGardenSettingActivity;
import com.dorteza.feature.intro.IntroActivity;
import com.dorteza.feature.plants.PlantsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind picks the branch and the type target must have: 0 WebViewActivity, 2
 * RequestConsulateActivity, 3 ForumFragment, 4 CreateForumQuestionActivity, 5
 * PlantGardenSettingActivity, 6 IntroActivity, any other value PlantsFragment. A mismatched target
 * fails with ClassCastException on click.
 */
public final class ClickDispatcher implements //
        View.OnClickListener
{
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                Activity activity = (WebViewActivity) target;

                int STATE_NONE2 = WebViewActivity.Companion.getSTATE_NONE2();

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
            }
            case 2 -> {
                final RequestConsulateActivity activity = (RequestConsulateActivity) target;

                int DEFAULT_INT = RequestConsulateActivity.DEFAULT_INT;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The pre-increment stores the new count in slotCount before the call, so the
                // price uses that new count: a count of 2 becomes 3, and 3 is passed.
                activity.updateTotalPrice(++activity.slotCount);
            }
            case 3 -> {
                ForumFragment fragment = (ForumFragment) target;

                int ZERO = ForumFragment.ZERO;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireView throws IllegalStateException when the fragment has no view, so this
                // branch only works while the view exists.
                CharSequence query = ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).getQuery();
                Intrinsics.checkNotNullExpressionValue(query, "searchBar.query");
                // An empty query collapses the search bar, otherwise the search is cleared
                if (query.length() == 0) {
                    ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).setIconified(true);
                } else {
                    // The fragment's search state is reset before the text is emptied; setQuery
                    // with false empties the bar without submitting a new search.
                    fragment.resetSearch();
                    ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).setQuery("", false);
                }
            }
            case 4 -> {
                Activity activity = (CreateForumQuestionActivity) target;

                int DEFAULT_INDEX = CreateForumQuestionActivity.DEFAULT_INDEX;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
            }
            case 5 -> {
                Activity activity = (PlantGardenSettingActivity) target;

                int NO_INDEX = PlantGardenSettingActivity.NO_INDEX;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
            }
            case 6 -> {
                IntroActivity activity = (IntroActivity) target;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // i is the index of the page after the current one. With three pages at index 1, i
                // is 2, so the pager moves on. At index 2, i is 3, which is not below 3, so the
                // next screen opens instead.
                int i = ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem() + 1;
                if (i < ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount()) {
                    ((ViewPager) activity.findViewById(R.id.viewPager))
                            .setCurrentItem(((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem() + 1);
                } else {
                    activity.openNextScreen();
                }
            }
            default -> {
                PlantsFragment fragment = (PlantsFragment) target;

                int INITIAL_INDEX = PlantsFragment.INITIAL_INDEX;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CharSequence query = ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).getQuery();
                Intrinsics.checkNotNullExpressionValue(query, "searchBar.query");
                if (query.length() == 0) {
                    ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).setIconified(true);
                } else {
                    // This follows the same order as the forum branch: the search is cleared with
                    // true passed, then the bar text is emptied without submitting.
                    fragment.clearSearch(true);
                    ((SearchView) fragment.requireView().findViewById(R.id.searchBar)).setQuery("", false);
                }
            }
        }
    }
}
