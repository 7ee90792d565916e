package app.forum.ui

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class QuestionLikeCallback(
    private val viewModel: ForumQuestionViewModel,
    disposables: zb.a_2,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Keeps two counts in step: the likeCount stream and the count stored on the question itself.
     * listState "fill" marks the liked state.
     */
    override fun onSuccess(t: MessageResponse) {
        viewModel.question.d()!!.isLiked = true
        viewModel.likeCount.j(viewModel.likeCount.d()!! + 1)
        viewModel.question.d()!!.likeCount = viewModel.question.d()!!.likeCount + 1
        viewModel.listState.j("fill")
        viewModel.actionLoading.j(false)
    }
}
