/*
 * Publishes the fetched category list to ForumViewModel.categories; failures fall to
 * SingleObserverBase's own onError, since it is not overridden here.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.dorteza.data.model.ForumCategory
import app.media.picker.SingleObserverBase

class CategoriesCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumCategory>>(disposables) {

    override fun onSuccess(t: List<ForumCategory>) = viewModel.run {
        categories.value = t
    }

}
