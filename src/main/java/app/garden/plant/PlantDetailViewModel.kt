package app.garden.plant

import android.content.Context
import app.callbacks2.CallbackDispatcher
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Plant

class PlantDetailViewModel(
    applicationContext: Context,
    plant: Plant,
    appRepository: AppRepository
) :
    BaseViewModel() {
    /**
     * Kept so the alarm cleanup can reach AlarmManager and build PendingIntents.
     */
    val context = applicationContext

    val appRepository: AppRepository = appRepository

    val plantLiveData = androidx.lifecycle.t_2<Plant>()
    val isLoading = androidx.lifecycle.t_2<Boolean>()
    val isSuccess = androidx.lifecycle.t_2<Boolean>()
    val isProcessing = androidx.lifecycle.t_2<Boolean>()
    val toastMessage = androidx.lifecycle.t_2<String>()

    init {
        plantLiveData.j(plant)
        isLoading.j(false)
        isSuccess.j(false)
        isProcessing.j(false)

        // Favorites of type "plant" are requested as soon as the model is built; results go to
        // CallbackDispatcher with id 17.
        jc.d_2(appRepository.getFavorites("plant"), CallbackDispatcher(this, 17))
            .g(pc.a_2.b)
            .e(xb.b_2.a())
            .a(fc.c_2(dc.a_2.c, dc.a_2.d))
        // This is the inherited loading field, separate from isLoading above.
        loading.j(true)
    }
}
