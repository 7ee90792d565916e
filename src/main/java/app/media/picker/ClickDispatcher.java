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

import app.option.OptionItem;
import app.option.OptionItemListener;

/**
 * kind picks the branch and the type target must have: 0 WebViewActivity, 1 OptionItem, 2
 * RequestConsulateActivity, 3 ForumFragment, 4 CreateForumQuestionActivity, 5
 * PlantGardenSettingActivity, 6 IntroActivity, any other value PlantsFragment. A mismatched target
 * fails with ClassCastException on click.
 */
public final class ClickDispatcher implements //
        View.OnClickListener
{
    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, then kind.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                Activity activity = (WebViewActivity) target;

                int STATE_NONE2 = WebViewActivity.STATE_NONE2;

                z.c_2.q(activity, "this$0");
                activity.finish();
            }
            case 1 -> {
                OptionItem item = (OptionItem) target;

                z.c_2.q(item, "this$0");
                final OptionItemListener listener = item.listener;
                // With no listener set, the click does nothing.
                if (listener != null) {
                    listener.onOptionClick(item);
                }
            }
            case 2 -> {
                final RequestConsulateActivity activity = (RequestConsulateActivity) target;

                int DEFAULT_INT = RequestConsulateActivity.DEFAULT_INT;

                z.c_2.q(activity, "this$0");
                // Pre-increment stores the new count before the call, so 2 becomes 3 and 3 is
                // passed. No upper bound is applied.
                activity.updateTotalPrice(++activity.plantCount);
            }
            case 3 -> {
                ForumFragment fragment = (ForumFragment) target;

                int ZERO = ForumFragment.ZERO;

                z.c_2.q(fragment, "this$0");
                CharSequence query = ((SearchView) fragment.getCachedView(R.id.searchBar)).getQuery();
                z.c_2.p(query, "searchBar.query");
                // An empty query collapses the search bar, otherwise the search is cleared
                if (query.length() == 0) {
                    ((SearchView) fragment.getCachedView(R.id.searchBar)).setIconified(true);
                } else {
                    // The search state is reset before the query is cleared. Passing false to
                    // setQuery does not submit a search.
                    fragment.resetSearch();
                    ((SearchView) fragment.getCachedView(R.id.searchBar)).setQuery("", false);
                }
            }
            case 4 -> {
                Activity activity = (CreateForumQuestionActivity) target;

                int DEFAULT_INDEX = CreateForumQuestionActivity.DEFAULT_INDEX;

                z.c_2.q(activity, "this$0");
                activity.finish();
            }
            case 5 -> {
                Activity activity = (PlantGardenSettingActivity) target;

                int NO_INDEX = PlantGardenSettingActivity.NO_INDEX;

                z.c_2.q(activity, "this$0");
                activity.finish();
            }
            case 6 -> {
                IntroActivity activity = (IntroActivity) target;

                int DEFAULT_INDEX = IntroActivity.DEFAULT_INDEX;

                z.c_2.q(activity, "this$0");
                // For example, with 3 pages at index 1, i is 2 and the pager advances. At index 2,
                // i equals the count, so openNextScreen runs instead.
                int i = ((ViewPager) activity.getCachedView(R.id.viewPager)).getCurrentItem() + 1;
                if (i < activity.getPagerAdapter().getCount()) {
                    ((ViewPager) activity.getCachedView(R.id.viewPager))
                            .setCurrentItem(((ViewPager) activity.getCachedView(R.id.viewPager)).getCurrentItem() + 1);
                } else {
                    activity.openNextScreen();
                }
            }
            default -> {
                PlantsFragment fragment = (PlantsFragment) target;

                int INITIAL_INDEX = PlantsFragment.INITIAL_INDEX;

                z.c_2.q(fragment, "this$0");
                CharSequence query = ((SearchView) fragment.getCachedView(R.id.searchBar)).getQuery();
                z.c_2.p(query, "searchBar.query");
                // Same as kind 3: an empty query collapses the bar, otherwise clearSearch runs and
                // then the query is emptied.
                if (query.length() == 0) {
                    ((SearchView) fragment.getCachedView(R.id.searchBar)).setIconified(true);
                } else {
                    fragment.clearSearch();
                    ((SearchView) fragment.getCachedView(R.id.searchBar)).setQuery("", false);
                }
            }
        }
    }
}
