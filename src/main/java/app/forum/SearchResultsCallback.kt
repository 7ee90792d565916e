/*
 * Writes online search results into ForumViewModel.searchResults; a failure posts
 * ErrorMessageEvent and skips the base class's onError.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

import app.media.picker.ErrorMessageEvent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class SearchResultsCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumQuestion>>(disposables) {

    /**
     * The list is stored as received, with no filtering or deduplication here.
     */
    override fun onSuccess(t: List<ForumQuestion>) = viewModel.run {
        searchResults.value = t
    }

    /**
     * Errors post the exception message as an ErrorMessageEvent.
     */
    override fun onError(e: Throwable) {
        EventBus.getDefault().post(ErrorMessageEvent(e.message))
    }

}
