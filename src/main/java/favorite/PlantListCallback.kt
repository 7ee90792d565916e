/*
 * Receives the result of the favorite-plant query on the main thread and stores it in plantList,
 * which the fragment observes.
 */
package favorite

import app.media.picker.SingleObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorteza.data.model.Plant

class PlantListCallback(private val viewModel: FavoriteViewModel, disposables: CompositeDisposable)
    : SingleObserverBase<List<Plant>>(disposables) {
    override fun onSuccess(plants: List<Plant>) {
        viewModel.plantList.value=plants
    }
}
