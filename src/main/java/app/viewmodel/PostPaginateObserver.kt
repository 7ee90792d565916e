package app.viewmodel

import app.context.CallbackContext
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PostPaginate

class PostPaginateObserver(private val viewModel:PostListViewModel,callbackContext: CallbackContext): SingleObserverBase<PostPaginate>(callbackContext) {
    override fun onSuccess(paginate: PostPaginate) {
        // The loading flag is cleared before posts are set, and only paginate.data reaches posts.
        viewModel.loading4.j(false)
        viewModel.posts.j(paginate.data)
    }


}
