package app.garden.reminder

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Plant

class PlantListObserver(
    val viewModel: GardenViewModel,
    disposables: zb.a_2,
) : SingleObserverBase(disposables) {

    /**
     * Only the List type is checked here; element types are erased at runtime.
     */
    override fun b(response: Any?) {
        viewModel.plants.j(response as List<Plant>)
    }
}
