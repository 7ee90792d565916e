package app.forum

import app.media.picker.TextValue
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class SearchResultsCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {

    /**
     * Online search results go to searchResults, kept apart from the paged questions.
     */
    override fun onSuccess(t: Any) = viewModel.run {
        var items = t as List<ForumQuestion>
        searchResults.value = items
    }

    /**
     * Errors post the exception message as a TextValue.
     */
    override fun onError(e: Throwable) {
        oe.b_2.b().f(TextValue(e.message))
    }

}
