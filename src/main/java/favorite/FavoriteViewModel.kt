package favorite

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant

/**
 * Loads favorites by kind into LiveData. Each result replaces the whole list.
 */
class FavoriteViewModel(private val appRepository: AppRepository) : BaseViewModel() {
    val plantList : MutableLiveData<MutableList<Plant>> = MutableLiveData()
    val pestList : MutableLiveData<MutableList<Pest>> = MutableLiveData()

    fun getPlantFavorite() {
        // "plant" and "pest" are the same kind keys that the fragment compares against.
        appRepository.getFavorites("plant")
            .d { onSubscribe(it) }
            .g(pc.a_2.b)
            .e(xb.b_2.a())
            .a(
                PlantListCallback(this,disposable)
            )
    }
    fun getPestFavorite() {
        appRepository.getFavorites("pest")
            .d { onSubscribe(it) }
            .g(pc.a_2.b)
            .e(xb.b_2.a())
            .a(
                PestListCallback(this,disposable)
            )
    }
}
