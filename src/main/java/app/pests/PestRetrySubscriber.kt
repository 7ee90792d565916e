/*
 * Handles a pest fetched after the local lookup failed by showing it through
 * ShowPestViewModel.showPest; errors pass unchanged to the base handling.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestRetrySubscriber(
    val viewModel: ShowPestViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<Pest>(disposables) {

    override fun onSuccess(value: Pest) {
        viewModel.showPest(value)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
