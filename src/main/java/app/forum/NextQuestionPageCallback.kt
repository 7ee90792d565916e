/*
 * Stores a fetched question page in ForumViewModel.questions, turning null data into an empty
 * list.
 */
package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

import app.media.picker.ErrorMessageEvent
import com.dorteza.data.model.ForumQuestionPaginate
import app.media.picker.SingleObserverBase

class NextQuestionPageCallback (private val viewModel: ForumViewModel, disposables: CompositeDisposable) :
    SingleObserverBase<ForumQuestionPaginate>(disposables) {

    override fun onSuccess(t: ForumQuestionPaginate) = viewModel.run {
        questions.value = t.data ?: emptyList()
    }

    /**
     * Errors post the exception message as an ErrorMessageEvent.
     */
    override fun onError(e: Throwable) {
        // super.onError is not called, so the base class's error handling is skipped and only the
        // event goes out.
        EventBus.getDefault().post(ErrorMessageEvent(e.message))
    }

}
