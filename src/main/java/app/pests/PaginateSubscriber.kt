package app.pests

import app.media.picker.ErrorMessageEvent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PestPaginate

class PaginateSubscriber(
    val viewModel: PestsViewModel,
    disposables: zb.a_2
) : SingleObserverBase<PestPaginate>(disposables) {

    /**
     * The event carries the throwable's message, which may be null.
     */
    override fun onError(e: Throwable) {
        oe.b_2.b().f(ErrorMessageEvent(e.message))
    }

    /**
     * Only data is published, replacing whatever page was there before.
     */
    override fun onSuccess(value: PestPaginate) {
        viewModel.searchResults.value = value.data
    }
}
