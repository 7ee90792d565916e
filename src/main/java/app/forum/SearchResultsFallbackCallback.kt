package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class SearchResultsFallbackCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumQuestion>>(disposables) {

    /**
     * Offline search results. Errors get the base handling, with no ErrorMessageEvent posted.
     */
    override fun onSuccess(t: List<ForumQuestion>) = viewModel.run {
        searchResults.value = t
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

}
