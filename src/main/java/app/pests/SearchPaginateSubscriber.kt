package app.pests

import app.media.picker.ErrorMessageEvent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PestPaginate

class SearchPaginateSubscriber(
    val viewModel: PestsViewModel,
    disposables: zb.a_2
) : SingleObserverBase<PestPaginate>(disposables) {

    /**
     * Only the page's data goes out, replacing earlier search results.
     */
    override fun onSuccess(value: PestPaginate) {
        viewModel.searchResults.value = value.data
    }

    /**
     * The throwable's message may be null.
     */
    override fun onError(e: Throwable) {
        oe.b_2.b().f(ErrorMessageEvent(e.message))
    }
}
