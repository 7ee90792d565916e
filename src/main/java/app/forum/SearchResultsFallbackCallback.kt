package app.forum

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class SearchResultsFallbackCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {

    /**
     * Offline search results. Errors get the base handling, with no TextValue posted.
     */
    override fun onSuccess(t: Any) = viewModel.run {
        val items = t as List<ForumQuestion>
        searchResults.value = items
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

}
