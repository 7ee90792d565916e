/*
 * Loads the favorite plants or pests and publishes them through two LiveData lists. Each load
 * fetches the Favorite records of one kind, maps them to their modelID values, and then fetches
 * the models with those ids. The work runs on the io scheduler, and the results are delivered on
 * the main thread to a callback that sets the list.
 */
package favorite

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.dorteza.data.model.Favorite
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant

class FavoriteViewModel(private val appRepository: AppRepository) : BaseViewModel() {
    /**
     * This is only set from PlantListCallback on the main thread, so assigning value directly is
     * allowed there.
     */
    val plantList : MutableLiveData<List<Plant>> = MutableLiveData()
    val pestList : MutableLiveData<List<Pest>> = MutableLiveData()

    fun getPlantFavorite() {
        // An empty favorites list still goes on to getPlantsByIds, with an empty id list.
        appRepository.getFavorites("plant")
            .flatMap { favorites: List<Favorite> -> appRepository.getPlantsByIds(favorites.map { it.modelID }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PlantListCallback(this,disposables)
            )
    }
    fun getPestFavorite() {
        appRepository.getFavorites("pest")
            .flatMap { favorites: List<Favorite> -> appRepository.getPestsByIds(favorites.map { it.modelID }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PestListCallback(this,disposables)
            )
    }
}
