package app.viewmodel

import androidx.lifecycle.t_2
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import app.repository.UserSession
import com.dorteza.data.model.Post

class PostListViewModel(val userRepository: UserSession,val appRepository: AppRepository):BaseViewModel<Any,Any>(){
    /**
     * loading4 and posts are filled by both PostListObserver and PostPaginateObserver.
     */
    val loading4= t_2<Boolean>()
    val posts= t_2<List<Post>>()
}
