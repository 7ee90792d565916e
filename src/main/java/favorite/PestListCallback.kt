/*
 * Receives the result of the favorite-pest query on the main thread and stores it in pestList,
 * which the fragment observes.
 */
package favorite

import app.media.picker.SingleObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorteza.data.model.Pest

class PestListCallback(private val viewModel: FavoriteViewModel, disposables: CompositeDisposable)
    : SingleObserverBase<List<Pest>>(disposables) {
    override fun onSuccess(pests: List<Pest>) {
        viewModel.pestList.value=pests
    }
}
