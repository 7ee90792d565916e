package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.ErrorMessageEvent
import org.greenrobot.eventbus.EventBus
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestListSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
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
        EventBus.getDefault().post(ErrorMessageEvent(e.message ?: ""))
    }
}
