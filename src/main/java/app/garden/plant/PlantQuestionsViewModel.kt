package app.garden.plant

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.ForumQuestion

/**
 * State of the plant's questions tab: each loaded page goes to [questions] (the screen appends
 * it); [loadingMore] shows the row under the list while a next page loads.
 */
class PlantQuestionsViewModel(val repository: AppRepository) : BaseViewModel() {
    val questions = MutableLiveData<List<ForumQuestion>>()
    val page = MutableLiveData(1)
    val loadingMore = MutableLiveData(false)
}
