package app.forum

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.ForumQuestion

class ForumViewModel constructor(val appRepository: AppRepository) : BaseViewModel() {

    /**
     * The current page number. onLoadMore increments it and needs it set beforehand.
     */
    val selectedPage = MutableLiveData<Int>()
    val questions = MutableLiveData<List<ForumQuestion>>()
    val categories = MutableLiveData<List<ForumCategory>>()
    /**
     * When true, this flag makes the fragment show its main progress bar.
     */
    val searchLoading = MutableLiveData<Boolean>()
    val searchResults = MutableLiveData<List<ForumQuestion>>()
    val loadingMore = MutableLiveData<Boolean>()
    /**
     * The search box text after the 300 ms debounce; ForumFragment searches for each non-blank value.
     */
    val searchKeyword = MutableLiveData<String>()

}
