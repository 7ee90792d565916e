/*
 * Pages through forum questions. onLoadMore requests the next page, and NextQuestionPageCallback
 * stores it in forumViewModel.questions. onChanged renders a received question list into
 * questionAdapter. Paging is skipped while the fragment is searching, and with no network it only
 * posts LoadingMoreEvent(false).
 */
package app.forum

import org.greenrobot.eventbus.EventBus

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.media.picker.LoadingMoreEvent
import com.dorteza.R
import com.dorteza.data.model.ForumQuestion
import com.dorteza.feature.forum.ForumFragment
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import pagination.LoadMoreListener

class ForumLoadMoreListener (private val fragment: ForumFragment) : Observer<Any?>, LoadMoreListener {

    override fun onChanged(t: Any?) {
        with(fragment) {
            val pagedList = t as List<ForumQuestion>?
            requireView().findViewById<TextView>(R.id.emptyDataTv).visibility = View.GONE

            // A null or empty list shows emptySearchTxt and leaves the adapter's current rows
            // untouched.
            if (pagedList == null || pagedList.isEmpty()) {
                requireView().findViewById<TextView>(R.id.emptySearchTxt).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.emptySearchTxt).visibility = View.GONE

                // Passing true clears the adapter first, so each emitted list replaces the rows
                // rather than appending to them.
                questionAdapter.addQuestions(pagedList, true)
            }
        }
    }

    override fun onLoadMore() {
        with(fragment) {
            if (isSearching) return

            if (isNetworkAvailable(requireContext())) {
                forumViewModel.run {
                    val categoryId = fragment.categoryId

                    // selectedPage must already hold a value or the !! throws; it is incremented
                    // before the request, so 1 becomes 2 and page 2 is fetched.
                    selectedPage.value = selectedPage.value!!.plus(1)
                    loadingMore.value = true
                    appRepository.getForumQuestionPage(selectedPage.value!!, categoryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { loadingMore.value = false }
                        .subscribe(NextQuestionPageCallback(this, disposables))
                }

            } else {

                EventBus.getDefault().post(LoadingMoreEvent(false))
            }
        }
    }
}
