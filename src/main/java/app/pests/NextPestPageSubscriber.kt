/*
 * Publishes a later page's data list to loadedPests, replacing the previous value just as the
 * first-page subscriber does; failures become an ErrorMessageEvent on the default EventBus, with
 * an empty text for a null message.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.ErrorMessageEvent
import org.greenrobot.eventbus.EventBus
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PestPaginate

class NextPestPageSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<PestPaginate>(disposables) {

    override fun onError(e: Throwable) {
        EventBus.getDefault().post(ErrorMessageEvent(e.message ?: ""))
    }

    override fun onSuccess(value: PestPaginate) {
        viewModel.loadedPests.value = value.data
    }
}
