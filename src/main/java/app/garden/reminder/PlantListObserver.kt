/*
 * Single observer that publishes a loaded plant list into GardenViewModel.plants. Setting value is
 * a LiveData main-thread call, so the result must arrive on the main thread.
 */
package app.garden.reminder

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Plant
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PlantListObserver(
    val viewModel: GardenViewModel,
    disposables: CompositeDisposable,
) : SingleObserverBase<List<Plant>>(disposables) {

    override fun onSuccess(response: List<Plant>) {
        viewModel.plants.value = response
    }
}
