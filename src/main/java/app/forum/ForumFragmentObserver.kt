/*
 * Links ForumFragment to ForumViewModel. As an Rx Consumer it runs a search for each query it
 * receives; as a LiveData Observer it fills the category adapter or toggles the progress bar.
 * Online searches use searchForumQuestions and SearchResultsCallback, offline ones
 * findForumQuestions and SearchResultsFallbackCallback, and both store into searchResults.
 */
package app.forum

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dorteza.R
import com.dorteza.data.model.ForumCategory
import com.dorteza.feature.forum.ForumFragment
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Mode 0 observes the category list, any other mode observes the loading state.
 * Also handles search query events.
 */
class ForumFragmentObserver (private val fragment: ForumFragment, private val mode: Int) :
    Observer<Any?>,
    Consumer<Any> {

    override fun accept(t: Any): Unit = with(fragment) {
        val query = t as String
        // Set before either branch and never reset here; ForumLoadMoreListener.onLoadMore returns
        // early while it is true.
        isSearching = true
        if (isNetworkAvailable(requireContext())) {
            forumViewModel.run {
                searchLoading.value = true
                // doFinally clears searchLoading on success, error or disposal, so the loading
                // flag cannot stay true.
                appRepository.searchForumQuestions(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { searchLoading.value = false }
                    .subscribe(SearchResultsCallback(this, disposables))
            }
        } else {
            forumViewModel.run {
                searchLoading.value = true
                appRepository.findForumQuestions(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { searchLoading.value = false }
                    .subscribe(SearchResultsFallbackCallback(this, disposables))
            }
        }
    }

    override fun onChanged(t: Any?) {
        when(mode){
            0 -> with(fragment){
                val items = t as List<ForumCategory>?

                categoryAdapter.run {
                    // Copies items (null becomes empty) and puts an id 0 entry in front, so three
                    // categories give four rows and items[i] sits at row i+1.
                    categories = ArrayList(items.orEmpty())
                    categories.add(
                        0, ForumCategory(0, "همه", "all", "")
                    )
                    categoryAdapter.notifyDataSetChanged()
                }
            }
            else ->  with(fragment){
                val status = t as Boolean
                // true empties questionAdapter before showing progressBar, so old rows vanish
                // while loading; false only hides the bar.
                if (status) {
                    questionAdapter.clear()

                    requireView().findViewById<TextView>(R.id.emptySearchTxt).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }
    }

}
