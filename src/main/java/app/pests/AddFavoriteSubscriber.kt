package app.pests

import app.media.picker.CompletableObserverBase

class AddFavoriteSubscriber(
    val viewModel: ShowPestViewModel,
    disposables: zb.a_2
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        // Set only after the save completes.
        viewModel.favoriteAdded.value = true
        // Text shown to the user after a successful add.
        viewModel.message.value = "آفت به لیست علاقه مندی ها اضافه شد."
    }
}
