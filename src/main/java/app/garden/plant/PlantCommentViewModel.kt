/*
 * Holds the comment screen's state as LiveData fields with no initial values, plus the repository
 * that fetches pages; page stays null until loadComments sets it.
 */
package app.garden.plant

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.PlantComment

class PlantCommentViewModel(val repository: AppRepository) : BaseViewModel() {
    val page = MutableLiveData<Int>()
    val loadingMore = MutableLiveData<Boolean>()
    val comments = MutableLiveData<List<PlantComment>>()
    val networkState = MutableLiveData<Boolean>()
}
