/*
 * Receives the stored post list for PostListViewModel. On success it clears the loading flag
 * first, then publishes the list to posts.
 */
package app.viewmodel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Post

class PostListObserver(private val viewModel:PostListViewModel,disposables: CompositeDisposable): SingleObserverBase<List<Post>>(disposables) {
    override fun onSuccess(list: List<Post>) {
        viewModel.postsLoading.setValue(false)
        viewModel.posts.setValue(list)
    }

}
