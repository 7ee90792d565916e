/*
 * Connects the pests fragment to view-model data and search events. One instance per kind observes
 * either list updates or the loading flag, and the observer never clears the list when adding
 * items. As a Consumer, each query event starts a search on an io thread. Results land in
 * searchResults on the main thread, and a finishing action runs afterwards.
 */
package app.pests

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.media.picker.isNetworkAvailable
import com.jakewharton.rxbinding4.appcompat.SearchViewQueryTextEvent
import io.reactivex.rxjava3.functions.Consumer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorteza.R
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.PestsFragment

/**
 * One class serves as two observers chosen by kind, and accept handles a search event.
 */
class PestsObserver(
    val fragment: PestsFragment,
    val kind: Int
) : Observer<Any?>, Consumer<Any> {

    // kind 0 observes the pest list, any other kind the loading state
    override fun onChanged(t: Any?) {
        if (kind == 0) {
            val pests = t as List<Pest>
            // The value must be an ArrayList or the cast throws; false keeps the items already
            // shown, so setPests merges new ones in.
            fragment.pestsAdapter.setPests(pests as ArrayList<Pest>, false)
            // requireView throws if the fragment has no view, so updates must arrive while the
            // view exists.
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainerPests)
                .isRefreshing = false
        } else {
            val loadingState = t as Boolean
            if (loadingState) {
                fragment.requireView().findViewById<TextView>(R.id.emptyPestSearchTxt)
                    .visibility = View.GONE
                // A true value empties the shown list before new results arrive, so the next list
                // starts from scratch.
                fragment.pestsAdapter.clearPests()
                fragment.requireView().findViewById<ProgressBar>(R.id.mainProgressBar)
                    .visibility = View.VISIBLE
            } else {
                fragment.requireView().findViewById<ProgressBar>(R.id.mainProgressBar)
                    .visibility = View.GONE
            }
        }
    }

    override fun accept(o: Any) {
        // Only SearchViewQueryTextEvent values are expected; any other value makes the cast throw.
        val searchEvent = o as SearchViewQueryTextEvent
        val searchQuery = searchEvent.queryText.toString()
        // searchActive is set before any result arrives and is never reset in this class.
        fragment.searchActive = true
        // Both branches set loadingState to true first and publish into searchResults, but they differ
        // in repository call and error handling.
        if (isNetworkAvailable(fragment.requireContext())) {
            val viewModel = fragment.pestsViewModel
            viewModel.loadingState.value = true
            // doFinally runs PestSearchFinishedAction after success, error or disposal alike.
            viewModel.repository.searchPests(searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(PestSearchFinishedAction(viewModel, 1))
                .subscribe(SearchResultsSubscriber(viewModel, viewModel.disposables))
        } else {
            val viewModel = fragment.pestsViewModel
            viewModel.loadingState.value = true
            viewModel.repository.findPests(searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(PestSearchFinishedAction(viewModel, 1))
                .subscribe(SearchResultsFallbackSubscriber(viewModel, viewModel.disposables))
        }
    }
}
