package app.garden.plant

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * On success, raises isFavorite and posts the favourite-added toast. LiveData.value must be set on
 * the main thread; callers apply observeOn before subscribing.
 */
internal class FavoriteAddedCallback(
    private val viewModel: PlantDetailViewModel,
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {
    override fun onComplete() {
        viewModel.isFavorite.value = true
        viewModel.toastMessage.value =
            "گیاه به لیست علاقه مندی ها اضافه شد."
    }
}
