package app.pests

import app.media.picker.ErrorMessageEvent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestListSubscriber(
    val viewModel: PestsViewModel,
    disposables: zb.a_2
) : SingleObserverBase<List<Pest>>(disposables) {

    /**
     * Replaces pestList, which the kind 0 observer merges into the adapter.
     */
    override fun onSuccess(value: List<Pest>) {
        viewModel.pestList.value = value
    }

    /**
     * A failure is posted as an ErrorMessageEvent.
     */
    override fun onError(e: Throwable) {
        oe.b_2.b().f(ErrorMessageEvent(e.message))
    }
}
