/*
 * When a favorite removal completes, this sets favoriteAdded to false and puts a fixed
 * confirmation text in message.
 */
package app.pests

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.CompletableObserverBase

class RemoveFavoriteSubscriber(
    val viewModel: ShowPestViewModel,
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        viewModel.favoriteAdded.value = false
        viewModel.message.value = "آفت از لیست علاقه مندی ها حذف شد."
    }
}
