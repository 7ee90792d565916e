/*
 * Publishes a received question list to ForumViewModel.questions on success; failures use
 * SingleObserverBase's inherited onError.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.dorteza.data.model.ForumQuestion
import app.media.picker.SingleObserverBase

class QuestionListCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<List<ForumQuestion>>(disposables) {

    override fun onSuccess(t: List<ForumQuestion>) = viewModel.run {
        questions.value = t
    }

}
