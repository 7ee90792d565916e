package app.forum.ui

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class QuestionUnlikeCallback(
    private val viewModel: ForumQuestionViewModel,
    disposables: zb.a_2,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Reverses QuestionLikeCallback: both counts drop by one and listState becomes "empty".
     */
    override fun onSuccess(t: MessageResponse) {
        viewModel.question.d()!!.isLiked = false
        viewModel.likeCount.j(viewModel.likeCount.d()!! - 1)
        viewModel.question.d()!!.likeCount = viewModel.question.d()!!.likeCount - 1
        viewModel.listState.j("empty")
        viewModel.actionLoading.j(false)
    }
}
