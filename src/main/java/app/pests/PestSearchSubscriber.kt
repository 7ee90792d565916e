package app.pests

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestSearchSubscriber(
    val viewModel: PestsViewModel,
    disposables: zb.a_2
) : SingleObserverBase<List<Pest>>(disposables) {

    /**
     * Writes searchResults, not pestList. Errors use the base class handling.
     */
    override fun onSuccess(value: List<Pest>) {
        viewModel.searchResults.value = value
    }
}
