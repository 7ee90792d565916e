package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.ErrorMessageEvent
import org.greenrobot.eventbus.EventBus
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PestPaginate

class SearchPaginateSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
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
        EventBus.getDefault().post(ErrorMessageEvent(e.message ?: ""))
    }
}
