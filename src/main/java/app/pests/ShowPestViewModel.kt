/*
 * Loads a pest for the detail screen from the bundle's "data" entry and exposes it with favorite,
 * message and loading LiveData. An Int id is looked up locally first and fetched with getPest if
 * that fails, while a Pest object is shown at once. showPest stores the pest and resets the flags.
 * It then checks the saved "pest" favorites asynchronously and sets favoriteAdded back to true
 * when the id is among them.
 */
package app.pests

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
import app.media.picker.BaseViewModel
import app.media.picker.SingleObserverBase
import app.repository.AppRepository
import com.dorteza.data.model.Favorite
import com.dorteza.data.model.Pest

class ShowPestViewModel(
    intentBundle: Bundle,
    val repository: AppRepository
) : BaseViewModel() {

    val pest: MutableLiveData<Pest> = MutableLiveData()
    val favoriteAdded: MutableLiveData<Boolean> = MutableLiveData()
    val message: MutableLiveData<String> = MutableLiveData()
    val detailsLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun showPest(data: Pest) {
        pest.value = data
        // Every newly shown pest starts as not a favorite until the favorites query matches it.
        favoriteAdded.value = false
        detailsLoading.value = false
        repository.getFavorites("pest").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserverBase<List<Favorite>>(disposables) {

                // Marks the shown pest as favorite when it is in the saved favorites
                override fun onSuccess(value: List<Favorite>) {
                    value.forEach {
                        // pest.value is read when the result arrives, so a newer showPest call in
                        // the meantime changes which id is compared; a duplicate entry only
                        // repeats the same writes.
                        if (it.modelID == pest.value!!.id) {
                            pest.value!!.isFavorite = true
                            // postValue defers the update to a later main-loop pass even though
                            // this already runs on the main thread.
                            favoriteAdded.postValue(true)
                        }
                    }
                }
            })
    }

    init {
        // loading is set true before any lookup, and only the Pest branch below clears it
        // directly.
        loading.value = true
        val data = intentBundle.get("data")
        // A missing entry or any other type starts no load, leaving pest unset and loading true.
        if (data is Int) {
            repository.getPestLocal(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(ViewCallback(this, 12))
                .subscribe(object : SingleObserverBase<Pest>(disposables) {

                    override fun onSuccess(value: Pest) {
                        showPest(value)
                    }

                    // Falls back to fetching the pest when the local lookup fails
                    override fun onError(e: Throwable) {
                        val viewModel = this@ShowPestViewModel
                        // Retries the same Int id captured from the bundle, this time through
                        // getPest.
                        viewModel.repository.getPest(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(UiCallback(viewModel, 11))
                            .subscribe(PestRetrySubscriber(viewModel, viewModel.disposables))
                    }
                })
        }
        if (data is Pest) {
            showPest(data)
            // The Pest path involves no lookup, so loading can be cleared right after showPest.
            loading.value = false
        }
    }
}
