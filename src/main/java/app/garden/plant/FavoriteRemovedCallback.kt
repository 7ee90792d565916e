package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.CompletableObserverBase

class FavoriteRemovedCallback(
    private val viewModel: PlantDetailViewModel,
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {
    /**
     * Only isFavorite is updated here; isSuccess and isProcessing are left as they were.
     */
    override fun onComplete() {
        viewModel.isFavorite.value = false
        viewModel.toastMessage.value = "گیاه از لیست علاقه مندی ها حذف شد."
    }
}
