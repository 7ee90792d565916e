package favorite

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Plant

class PlantListCallback(private val viewModel: FavoriteViewModel, callbackContext: zb.a_2)
    : SingleObserverBase<MutableList<Plant>>(callbackContext) {
    /**
     * Replaces plantList with the loaded plants, which the fragment observes.
     */
    override fun b(t: MutableList<Plant>) {
        viewModel.plantList.value=t
    }
}
