package app.garden.plant

import app.context.CallbackContext
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PlantCommentPaginate

class CommentsLoadObserver(private val viewModel: PlantCommentViewModel, disposables: CallbackContext) :
    SingleObserverBase(disposables) {
    override fun onSuccess(t: Any) {
        t as PlantCommentPaginate
        // The page's data replaces the whole list; nothing is appended.
        viewModel.comments.value = (t.data)
    }

}
