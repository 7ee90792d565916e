package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class LocalPestsSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<List<Pest>>(disposables) {

    /**
     * Writes loadedPests, not searchResults. Errors use the base class handling.
     */
    override fun onSuccess(value: List<Pest>) {
        viewModel.loadedPests.value = value
    }
}
