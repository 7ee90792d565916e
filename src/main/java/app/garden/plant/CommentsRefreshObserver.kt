/*
 * Behaves like the load observer: a refreshed page's data replaces the comments LiveData value, so
 * observers receive the whole list again.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PlantCommentPaginate

class CommentsRefreshObserver(private val viewModel: PlantCommentViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<PlantCommentPaginate>(disposables) {

    override fun onSuccess(t: PlantCommentPaginate) {
        viewModel.comments.value = (t.data)
    }

}
