package presentation

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PlantCategory
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The start-up plant categories fetch: the repository stores them for the plants tab. */
class PlantCategoriesObserver(disposables: CompositeDisposable) :
    SingleObserverBase<List<PlantCategory>>(disposables) {
    override fun onSuccess(categories: List<PlantCategory>) {}
}
