package app.viewmodel

import app.context.CallbackContext
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Post

class PostListObserver(private val viewModel:PostListViewModel,callbackContext: CallbackContext): SingleObserverBase<List<Post>>(callbackContext) {
    override fun onSuccess(list: List<Post>) {
        // Same order as PostPaginateObserver, but the whole list goes to posts.
        viewModel.loading4.j(false)
        viewModel.posts.j(list)
    }

}
