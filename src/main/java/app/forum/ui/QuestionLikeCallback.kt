package app.forum.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class QuestionLikeCallback(
    private val viewModel: ForumQuestionViewModel,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Keeps two counts in step: the likeCount stream and the count stored on the question itself.
     * likeState "fill" marks the liked state.
     */
    override fun onSuccess(t: MessageResponse) {
        viewModel.question.value!!.isLiked = true
        viewModel.likeCount.value = viewModel.likeCount.value!! + 1
        viewModel.question.value!!.likeCount = viewModel.question.value!!.likeCount + 1
        viewModel.likeState.value = "fill"
        viewModel.likeLoading.value = false
    }

    /**
     * A failed request only ends the loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        viewModel.likeLoading.value = false
    }
}
