package app.pests

import android.view.View
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.ShowPestActivity

class RemoveFavoriteAction(val activity: ShowPestActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val viewModel = activity.pestViewModel
        val repository = viewModel.repository
        // Removal goes through updateFavorite with the same "pest" key and id. pest.value must be
        // set.
        repository.updateFavorite("pest", (viewModel.pest.value as Pest).id)
            .f(pc.a_2.b)
            .b(xb.b_2.a())
            .d(RemoveFavoriteSubscriber(viewModel, viewModel.disposables))
    }
}
