package app.garden.plant

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.GardenPlant

/**
 * Reports a successful add to the garden: isSuccess goes true, processing ends, and a toast
 * message is set.
 */
class AddPlantToGardenObserver(
    private val viewModel: PlantDetailViewModel,
    callbackContext: zb.a_2
) : SingleObserverBase<GardenPlant>(callbackContext) {
    override fun onSuccess(t: GardenPlant) {
        viewModel.isSuccess.j(true)
        viewModel.isProcessing.k(false)
        viewModel.toastMessage.j("گیاه به باغچه اضافه شد.")
    }

    /**
     * The base handler runs first, then isSuccess is reset to false; isProcessing is not touched
     * here.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        viewModel.isSuccess.j(false)
    }
}
