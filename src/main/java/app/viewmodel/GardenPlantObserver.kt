/*
 * Receives a single GardenPlantResponse and passes the CompositeDisposable to SingleObserverBase.
 * onSuccess does nothing with the response.
 */
package app.viewmodel

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.GardenPlantResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GardenPlantObserver(disposables: CompositeDisposable):SingleObserverBase<GardenPlantResponse>(disposables) {
    override fun onSuccess(response: GardenPlantResponse) {

    }
}
