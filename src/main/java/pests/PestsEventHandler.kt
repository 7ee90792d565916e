package pests

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.picker.isNetworkAvailable
import app.pests.NextPestPageSubscriber
import com.dorteza.R
import com.dorteza.feature.pests.PestsFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shows the main progress bar while the pests view model loads, and loads the next server page
 * when the grid is scrolled to its end (not while a search is shown, nor offline).
 */
class PestsEventHandler(val fragment: PestsFragment) : Observer<Boolean>, () -> Unit {

    override fun onChanged(value: Boolean) {
        val view = fragment.view ?: return
        view.findViewById<ProgressBar>(R.id.mainProgressBar).visibility = if (value) View.VISIBLE else View.GONE
        if (!value) view.findViewById<SwipeRefreshLayout>(R.id.swipeContainerPests).isRefreshing = false
    }

    override fun invoke() {
        // The pests' own loadingMore flag guards against a second request, so the scroll helper is
        // free to ask again.
        fragment.endlessScrollListener.isLoading = false
        if (fragment.searchActive || !isNetworkAvailable(fragment.requireContext())) return
        val viewModel = fragment.pestsViewModel
        if (viewModel.loadingMore.value == true) return
        val page = (viewModel.pageNumber.value ?: 1) + 1
        viewModel.pageNumber.value = page
        viewModel.loadingMore.value = true
        viewModel.repository.getPestPage(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { viewModel.loadingMore.value = false }
            .subscribe(NextPestPageSubscriber(viewModel, viewModel.disposables))
    }
}
