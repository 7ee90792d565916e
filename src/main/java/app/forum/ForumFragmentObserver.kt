package app.forum

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dorteza.R
import com.dorteza.data.model.ForumCategory
import com.dorteza.feature.forum.ForumFragment
import util.isConnected

/**
 * Mode 0 observes the category list, any other mode observes the loading state.
 * Also handles search query events.
 */
class ForumFragmentObserver (private val fragment: ForumFragment, private val mode: Int) :
    Observer<Any?>,
    bc.b_2<Any> {

    /**
     * Runs for each search query event. isSearching is set before the request, so onLoadMore stops
     * paging while results are shown.
     */
    override fun c(t: Any) = with(fragment) {
        val query = (t as vb.b_2).b.toString()
        isSearching = true
        // Online search uses searchForumQuestions and offline search uses findForumQuestions. Both
        // publish to searchResults.
        if (requireContext().isConnected()) {
            forumViewModel.run {
                // Setting this to true makes the mode-1 observer clear the questions and show the
                // progress bar.
                loading2.value = true
                appRepository.searchForumQuestions(query)
                    .g(pc.a_2.b)
                    .e(xb.b_2.a())
                    .b(ForumSearchAction(this, 1))
                    .a(SearchResultsCallback(this, callbackContext))
            }
        } else {
            forumViewModel.run {
                loading2.value = true
                appRepository.findForumQuestions(query)
                    .g(pc.a_2.b)
                    .e(xb.b_2.a())
                    .b(ForumSearchFallback(this, 1))
                    .a(SearchResultsFallbackCallback(this, callbackContext))
            }
        }
    }

    override fun onChanged(t: Any?) {
        when(mode){
            0 -> with(fragment){
                val items = t as List<ForumCategory>?

                categoryAdapter.run {
                    categories = items as ArrayList<ForumCategory>
                    // Prepends an id-0 category keyed "all", so row 0 matches the default
                    // selectedPosition.
                    categories.add(
                        0, ForumCategory(0, "همه", "all", "")
                    )
                    categoryAdapter.notifyDataSetChanged()
                }
            }
            else ->  with(fragment){
                // True clears the old questions and hides the empty-search text before showing the
                // spinner. False only hides the spinner.
                val status = t as Boolean
                if (status) {
                    questionAdapter.clear()

                    (getCachedView(R.id.emptySearchTxt) as TextView).visibility = View.GONE
                    (getCachedView(R.id.mainProgressBar) as ProgressBar).visibility = View.VISIBLE
                } else {
                    (getCachedView(R.id.mainProgressBar) as ProgressBar).visibility = View.GONE
                }
            }
        }
    }

}
