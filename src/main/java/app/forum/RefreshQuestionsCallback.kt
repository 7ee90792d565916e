/*
 * Replaces ForumViewModel.questions with the refreshed list; errors go to SingleObserverBase,
 * since onError is not overridden.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class RefreshQuestionsCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumQuestion>>(disposables) {


    override fun onSuccess(t: List<ForumQuestion>) {
        viewModel.questions.value = t
    }

}
