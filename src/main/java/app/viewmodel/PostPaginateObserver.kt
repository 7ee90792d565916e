/*
 * Receives one page of posts for PostListViewModel. On success it clears the loading flag and
 * replaces posts with that page's data rather than appending to it.
 */
package app.viewmodel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.PostPaginate

class PostPaginateObserver(private val viewModel:PostListViewModel,disposables: CompositeDisposable): SingleObserverBase<PostPaginate>(disposables) {
    override fun onSuccess(paginate: PostPaginate) {
        viewModel.postsLoading.setValue(false)
        viewModel.posts.setValue(paginate.data)
    }


}
