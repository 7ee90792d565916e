package plants

import androidx.lifecycle.MutableLiveData
import app.callbacks.UiCallback
import app.callbacks.CallbackDispatcher
import app.media.picker.BaseViewModel
import app.media.picker.applySchedulers
import app.repository.AppRepository
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action

/**
 * State of the plants tab: each batch of plants goes to [plants] (the screen appends it), the
 * strip's categories to [categories], failures to [errors] as their message.
 */
class PlantsViewModel(private val repository: AppRepository) : BaseViewModel() {

    val plants = MutableLiveData<List<Plant>>()
    val categories = MutableLiveData<ArrayList<PlantCategory>>()
    val errors = MutableLiveData<String>()
    val messages = MutableLiveData<String>()
    /** The last page loaded. */
    val pages = MutableLiveData<Int>()
    val page = MutableLiveData(1)
    val loadingMore = MutableLiveData(false)

    fun reset() {
        page.value = 1
        pages.value = 0
        loadingMore.value = false
    }

    /** Page [page] of the category (0: all) from the server, and the categories once. */
    fun loadPlants(categoryId: Int) {
        loading.value = true
        if (categories.value.isNullOrEmpty()) {
            repository.getPlantCategories().applySchedulers()
                .subscribe({ categories.value = ArrayList(it) }, { errors.value = it.message ?: "" })
                .also { disposables.add(it) }
        }
        show(repository.getPlantPage(page.value ?: 1, categoryId).map { it.data }, UiCallback(this, 0))
    }

    fun nextPage(categoryId: Int) {
        if (loadingMore.value == true || loading.value == true) return
        page.value = (page.value ?: 1) + 1
        loadingMore.value = true
        loading.value = true
        show(repository.getPlantPage(page.value!!, categoryId).map { it.data }, CallbackDispatcher(this, 13), UiCallback(this, 0))
    }

    /** The plants stored on the device, for offline use. */
    fun loadLocalPlants() {
        loading.value = true
        show(repository.getPlants(), UiCallback(this, 0))
    }

    /** Online the server searches (and stores what it finds); offline the stored plants by name. */
    fun onSearchPlants(query: String?, online: Boolean) {
        if (query.isNullOrEmpty()) return
        loading.value = true
        val search = if (online) repository.searchPlants(query) else repository.getPlantsByName(query)
        show(search, UiCallback(this, 0))
    }

    /**
     * [done] clear the loading flags on the main thread before the batch is posted, so the screen
     * sees the final state with it.
     */
    private fun show(source: Single<List<Plant>>, vararg done: Action) {
        source.applySchedulers()
            .doOnTerminate { done.forEach { it.run() } }
            .subscribe({
                pages.value = page.value
                plants.value = it
            }, { errors.value = it.message ?: "" })
            .also { disposables.add(it) }
    }
}
