/*
 * Handles the first page of a paginated pest load by publishing its data list to loadedPests; a
 * failure goes to the default EventBus as an ErrorMessageEvent instead of to the base handling.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.ErrorMessageEvent
import org.greenrobot.eventbus.EventBus
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PestPaginate

class FirstPestPageSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<PestPaginate>(disposables) {

    /**
     * Only the page's data goes out, replacing earlier loaded results.
     */
    override fun onSuccess(value: PestPaginate) {
        viewModel.loadedPests.value = value.data
    }

    override fun onError(e: Throwable) {
        // A null exception message becomes an empty string, so an event is always posted.
        EventBus.getDefault().post(ErrorMessageEvent(e.message ?: ""))
    }
}
