package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.GardenPlant

/**
 * Reports a successful add to the garden: isInGarden goes true, processing ends, and a toast
 * message is set.
 */
class AddPlantToGardenObserver(
    private val viewModel: PlantDetailViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<GardenPlant>(disposables) {
    override fun onSuccess(t: GardenPlant) {
        viewModel.isInGarden.value = true
        viewModel.isProcessing.postValue(false)
        viewModel.toastMessage.value = "گیاه به باغچه اضافه شد."
    }

    /**
     * The base handler runs first, then isInGarden is reset to false; isProcessing is not touched
     * here.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        viewModel.isInGarden.value = false
    }
}
