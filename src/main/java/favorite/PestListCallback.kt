package favorite

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Pest

class PestListCallback(private val viewModel: FavoriteViewModel, callbackContext: zb.a_2)
    : SingleObserverBase<MutableList<Pest>>(callbackContext) {
    /**
     * Replaces pestList with the loaded pests, which the fragment observes.
     */
    override fun b(t: MutableList<Pest>) {
        viewModel.pestList.value=t
    }
}
