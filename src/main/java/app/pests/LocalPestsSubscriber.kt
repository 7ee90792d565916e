package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestSearchSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<List<Pest>>(disposables) {

    /**
     * Writes searchResults, not pestList. Errors use the base class handling.
     */
    override fun onSuccess(value: List<Pest>) {
        viewModel.searchResults.value = value
    }
}
