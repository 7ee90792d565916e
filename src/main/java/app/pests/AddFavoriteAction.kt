/*
 * Click handler for the pest screen that saves the shown pest as a favorite under the "pest" key
 * on an io thread, then reports completion on the main thread to AddFavoriteSubscriber.
 */
package app.pests

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.ShowPestActivity

class AddFavoriteAction(val activity: ShowPestActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val viewModel = activity.pestViewModel
        val repository = viewModel.repository
        // pest.value must already hold a Pest, since the cast throws on null.
        repository.saveFavorite("pest", (viewModel.pest.value as Pest).id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddFavoriteSubscriber(viewModel, viewModel.disposables))
    }
}
