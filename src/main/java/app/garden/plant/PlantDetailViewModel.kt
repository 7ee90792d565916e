/*
 * Holds the plant detail screen's state as LiveData that the observers in this package write: the
 * plant, the favorite, garden and processing flags, and a toast message. The constructor sets
 * every flag to false. It then starts a favorites query whose results pass through
 * CallbackDispatcher and are observed on the main thread.
 */
package app.garden.plant

import android.content.Context
import app.callbacks.CallbackDispatcher
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import androidx.lifecycle.MutableLiveData
import com.dorteza.data.model.Plant
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PlantDetailViewModel(
    applicationContext: Context,
    plant: Plant,
    appRepository: AppRepository
) :
    BaseViewModel() {
    /**
     * CancelReminderAlarmsObserver reads this to get AlarmManager and to build PendingIntents.
     */
    val context = applicationContext

    val repository: AppRepository = appRepository

    val plant = MutableLiveData<Plant>()
    val isFavorite = MutableLiveData<Boolean>()
    val isInGarden = MutableLiveData<Boolean>()
    val isProcessing = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()

    init {
        // These assignments use value, which LiveData allows only on the main thread, so the view
        // model must be built there.
        this.plant.value = plant
        isFavorite.value = false
        isInGarden.value = false
        isProcessing.value = false

        appRepository.getFavorites("plant").flatMap(CallbackDispatcher(this, 17))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        // This is the inherited loading field, separate from isFavorite above.
        loading.value = true
    }
}
