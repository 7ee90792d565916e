package app.forum

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.media.picker.FlagHolder
import com.dorteza.R
import com.dorteza.data.model.ForumQuestion
import com.dorteza.feature.forum.ForumFragment
import paging.LoadMoreListener
import util.isConnected

/**
 * Renders pages of questions and requests the next page when the list reaches its end.
 */
class ForumLoadMoreListener (private val fragment: ForumFragment) : Observer<Any?>, LoadMoreListener {

    override fun onChanged(t: Any?) {
        with(fragment) {
            val pagedList = t as List<ForumQuestion>?
            (getCachedView(R.id.emptyDataTv) as TextView).visibility = View.GONE

            // A null or empty result shows the empty-search text and leaves the current questions
            // in place.
            if (pagedList == null || pagedList.isEmpty()) {
                (getCachedView(R.id.emptySearchTxt) as TextView).visibility = View.VISIBLE
            } else {
                (getCachedView(R.id.emptySearchTxt) as TextView).visibility = View.GONE

                // isPaged = true makes each emission replace the adapter's list rather than append
                // to it.
                questionAdapter.addQuestions(pagedList as ArrayList<ForumQuestion>, true)
            }
        }
    }

    override fun onLoadMore() {
        with(fragment) {
            // Paging is skipped during a search, because results come from searchResults and not
            // from pages.
            if (isSearching) return

            if (requireContext().isConnected()) {
                forumViewModel.run {
                    val categoryId = fragment.categoryId

                    // The page is incremented before the request. selectedPage must already hold a
                    // value, or !! throws.
                    selectedPage.value = selectedPage.value!!.plus(1)
                    loadingMore.value = true
                    appRepository.getForumQuestionPageMapped(selectedPage.value!!, categoryId)
                        .g(pc.a_2.b)
                        .e(xb.b_2.a())
                        .b(actions.ViewModelAction(this, 6))
                        .a(QuestionPageWithErrorCallback(this, callbackContext))
                }

            } else {

                oe.b_2.b().f(FlagHolder(false))
            }
        }
    }
}
