package app.viewmodel

import app.context.CallbackContext
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.GardenPlantResponse

/**
 * The GardenPlantResponse passed to onSuccess is not read, so nothing changes on success.
 */
class GardenPlantObserver(callbackContext: CallbackContext):SingleObserverBase<GardenPlantResponse>(callbackContext) {
    override fun onSuccess(t: GardenPlantResponse) {

    }
}
