package app.garden.plant

import app.media.picker.CompletableObserverBase

class RemovePlantFromGardenAction(
    private val viewModel: PlantDetailViewModel,
    callbackContext: zb.a_2
) : CompletableObserverBase(callbackContext) {
    /**
     * Only isLoading is updated here; isSuccess and isProcessing are left as they were.
     */
    override fun onComplete() {
        viewModel.isLoading.j(false)
        viewModel.toastMessage.j("گیاه از لیست علاقه مندی ها حذف شد.")
    }
}
