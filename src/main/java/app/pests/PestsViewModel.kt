package app.pests

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Pest

/**
 * Page and list loads go to loadedPests, while search results go to searchResults.
 */
class PestsViewModel(val repository: AppRepository) : BaseViewModel() {

    val pageNumber: MutableLiveData<Int> = MutableLiveData()
    val loadedPests: MutableLiveData<List<Pest>> = MutableLiveData()
    /**
     * A value of true makes PestsObserver clear the shown list.
     */
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    val searchResults: MutableLiveData<List<Pest>> = MutableLiveData()
    val loadingMore: MutableLiveData<Boolean> = MutableLiveData()
}
