package app.garden.plant

import app.context.CallbackContext
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PlantCommentPaginate

class CommentsRefreshObserver(private val viewModel: PlantCommentViewModel, disposables: CallbackContext) :
    SingleObserverBase(disposables) {

    override fun onSuccess(t: Any) {
        t as PlantCommentPaginate
        // As in the load path, the refreshed page replaces the current list.
        viewModel.comments.value = (t.data)
    }

}
