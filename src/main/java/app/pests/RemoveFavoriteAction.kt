/*
 * Click handler that removes the shown pest from favorites on an io thread. On the main thread,
 * RemoveFavoriteSubscriber then resets favoriteAdded and sets the message, mirroring
 * AddFavoriteAction.
 */
package app.pests

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.ShowPestActivity

class RemoveFavoriteAction(val activity: ShowPestActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // The view model is read at click time, so the action follows whatever view model the
        // activity holds then.
        val viewModel = activity.pestViewModel
        val repository = viewModel.repository
        // Removal goes through removeFavorite with the same "pest" key and id. pest.value must be
        // set.
        repository.removeFavorite("pest", (viewModel.pest.value as Pest).id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoveFavoriteSubscriber(viewModel, viewModel.disposables))
    }
}
