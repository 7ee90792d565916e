/*
 * Loads a list of posts as soon as it is constructed, choosing the source by network state, and
 * exposes the loading flag and the results as LiveData. Each subscription is handed the inherited
 * disposables.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.media.picker.AppException
import app.media.picker.BaseViewModel
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import app.repository.AppRepository
import app.repository.UserSession
import com.dorteza.data.model.Post

class PostListViewModel(val userRepository: UserSession, val appRepository: AppRepository, context: Context) : BaseViewModel() {
    /**
     * postsLoading and posts are filled by both PostListObserver and PostPaginateObserver.
     */
    val postsLoading= MutableLiveData<Boolean>()
    val posts= MutableLiveData<List<Post>>()
    val events = MutableLiveData<Any>()
    val error = MutableLiveData<AppException>()
    /**
     * Keeps the application context rather than the one passed in, so the view model holds no
     * reference to an activity.
     */
    val connectionState = ConnectionState(context.applicationContext)

    init {
        loadPosts()
    }

    /** Online the server's first page (the repository stores it), offline the stored posts. */
    fun loadPosts() {
        // Set before subscribing, so the flag stays true until an observer's onSuccess sets it to
        // false.
        postsLoading.value = true
        if (connectionState.isConnected()) {
            appRepository.getPostPage(1).applySchedulers().subscribe(PostPaginateObserver(this, disposables))
        } else {
            appRepository.getPosts().applySchedulers().subscribe(PostListObserver(this, disposables))
        }
    }

    class ConnectionState(private val context: Context) {
        fun isConnected(): Boolean = isNetworkAvailable(context)
    }
}
