package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class SearchResultsFallbackSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<List<Pest>>(disposables) {

    override fun onSuccess(value: List<Pest>) {
        viewModel.searchResults.value = value
    }

    /**
     * Unlike SearchResultsSubscriber, a failure gets only the base handling, with no error message
     * event.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
