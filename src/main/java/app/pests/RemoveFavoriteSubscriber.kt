package app.pests

import app.media.picker.CompletableObserverBase

class RemoveFavoriteSubscriber(
    val viewModel: ShowPestViewModel,
    disposables: zb.a_2
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        // Cleared only after the update completes.
        viewModel.favoriteAdded.value = false
        // Text shown to the user after a successful removal.
        viewModel.message.value = "آفت از لیست علاقه مندی ها حذف شد."
    }
}
