/*
 * Writes each loaded page's data list into the view model's comments LiveData, replacing whatever
 * list it held rather than appending.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PlantCommentPaginate

class CommentsLoadObserver(private val viewModel: PlantCommentViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<PlantCommentPaginate>(disposables) {
    override fun onSuccess(t: PlantCommentPaginate) {
        viewModel.comments.value = (t.data)
    }

}
