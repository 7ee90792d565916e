package presentation

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumCategory
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The start-up forum categories fetch: the repository stores them for the forum screens. */
class ForumCategoriesObserver(disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumCategory>>(disposables) {
    override fun onSuccess(categories: List<ForumCategory>) {}
}
