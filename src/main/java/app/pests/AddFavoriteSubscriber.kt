/*
 * When a favorite save completes, this sets favoriteAdded to true and puts a fixed confirmation
 * text in message.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.CompletableObserverBase

class AddFavoriteSubscriber(
    val viewModel: ShowPestViewModel,
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        viewModel.favoriteAdded.value = true
        viewModel.message.value = "آفت به لیست علاقه مندی ها اضافه شد."
    }
}
