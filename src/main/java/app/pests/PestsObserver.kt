package app.pests

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.ViewCallback
import com.dorteza.R
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.PestsFragment

/**
 * One class serves as two observers chosen by kind, and c handles a search event.
 */
class PestsObserver(
    val fragment: PestsFragment,
    val kind: Int
) : Observer<Any>, bc.b_2<Any> {

    // kind 0 observes the pest list, any other kind the loading state
    override fun onChanged(t: Any?) {
        if (kind == 0) {
            val pests = t as List<Pest>
            // Appends without refresh, so older results stay unless a loading state of true
            // cleared them first.
            fragment.pestsAdapter.setPests(pests as ArrayList<Pest>, false)
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainerPests)
                .isRefreshing = false
        } else {
            val loadingState = t as Boolean
            // A new load hides the empty-search text and clears the list, so the coming results
            // replace it.
            if (loadingState) {
                fragment.requireView().findViewById<TextView>(R.id.emptyPestSearchTxt)
                    .visibility = View.GONE
                fragment.pestsAdapter.clearPests()
                fragment.requireView().findViewById<ProgressBar>(R.id.mainProgressBar)
                    .visibility = View.VISIBLE
            } else {
                fragment.requireView().findViewById<ProgressBar>(R.id.mainProgressBar)
                    .visibility = View.GONE
            }
        }
    }

    override fun c(o: Any?) {
        val searchEvent = o as vb.b_2
        val searchQuery = searchEvent.b.toString()
        // Set before either request starts.
        fragment.searchActive = true
        // Both branches set loadingState to true first and publish into pestList, but they differ
        // in repository call and error handling.
        if (z.c_2.B(fragment.l0())) {
            val viewModel = fragment.pestsViewModel
            viewModel.loadingState.value = true
            viewModel.repository.searchPests(searchQuery)
                .g(pc.a_2.b)
                .e(xb.b_2.a())
                .b(PestsViewModelCallback(viewModel, 1))
                .a(PestListSubscriber(viewModel, viewModel.disposables))
        } else {
            val viewModel = fragment.pestsViewModel
            viewModel.loadingState.value = true
            viewModel.repository.findPests(searchQuery)
                .g(pc.a_2.b)
                .e(xb.b_2.a())
                .b(ViewCallback(viewModel, 11))
                .a(PestListFallbackSubscriber(viewModel, viewModel.disposables))
        }
    }
}
