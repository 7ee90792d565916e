package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class SearchResultsFallbackCallback (private val viewModel: ForumViewModel, context: CompositeDisposable) :
    SingleObserverBase<List<ForumQuestion>>(context) {

    /**
     * Offline search results. Errors get the base handling, with no ErrorMessageEvent posted.
     */
    override fun onSuccess(t: List<ForumQuestion>) = viewModel.run {
        val items = t
        searchResults.value = items
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

}
