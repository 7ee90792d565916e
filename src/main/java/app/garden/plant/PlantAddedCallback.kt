package app.garden.plant

import app.media.picker.CompletableObserverBase
import app.rx.CallbackContext

/**
 * On success, raises isLoading and posts the favourite-added toast. LiveData.value must be set on
 * the main thread; callers apply observeOn before subscribing.
 */
internal class PlantAddedCallback(
    private val viewModel: PlantDetailViewModel,
    disposables: CallbackContext
) : CompletableObserverBase(disposables) {
    override fun onSuccess() {
        viewModel.isLoading.value = true
        viewModel.toastMessage.value =
            "گیاه به لیست علاقه مندی ها اضافه شد."
    }
}
