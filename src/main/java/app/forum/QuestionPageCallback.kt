/*
 * Puts the data of a fetched question page into ForumViewModel.questions, replacing null with an
 * empty list.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

import app.media.picker.ErrorMessageEvent
import com.dorteza.data.model.ForumQuestionPaginate
import app.media.picker.SingleObserverBase

class QuestionPageCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<ForumQuestionPaginate>(disposables) {

    override fun onSuccess(t: ForumQuestionPaginate) = viewModel.run {
        questions.value = t.data ?: emptyList()
    }

    /**
     * Errors post the exception message as an ErrorMessageEvent.
     */
    override fun onError(e: Throwable) {
        // The base onError is not invoked, so the only effect of a failure is the posted event.
        EventBus.getDefault().post(ErrorMessageEvent(e.message))
    }

}
