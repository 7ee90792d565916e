package favorite

import app.media.picker.SingleObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorteza.data.model.Plant

class PlantListCallback(private val viewModel: FavoriteViewModel, callbackContext: CompositeDisposable)
    : SingleObserverBase<List<Plant>>(callbackContext) {
    /**
     * Replaces plantList with the loaded plants, which the fragment observes.
     */
    override fun onSuccess(t: List<Plant>) {
        viewModel.plantList.value=t
    }
}
