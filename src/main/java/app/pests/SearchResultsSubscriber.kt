/*
 * Delivers online search results for the pests screen. Success replaces searchResults, and failure
 * posts an ErrorMessageEvent on the default EventBus instead of using the base handling.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.ErrorMessageEvent
import org.greenrobot.eventbus.EventBus
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class SearchResultsSubscriber(
    val viewModel: PestsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<List<Pest>>(disposables) {

    /**
     * Replaces searchResults, which display unless 0 pests matched the typed query.
     */
    override fun onSuccess(value: List<Pest>) {
        viewModel.searchResults.value = value
    }

    override fun onError(e: Throwable) {
        // A null message becomes an empty string, so an event is always posted.
        EventBus.getDefault().post(ErrorMessageEvent(e.message ?: ""))
    }
}
