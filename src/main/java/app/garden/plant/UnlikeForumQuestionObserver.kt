package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class UnlikeForumQuestionObserver(
    private val viewModel: PlantQuestionsFragment,
    private val position: Int,
    callbackContext: CompositeDisposable
) : SingleObserverBase<MessageResponse>(callbackContext) {
    /**
     * Changes are applied only after the server responds: the question is marked unliked,
     * likeCount goes down by one, then updateLikeState gets false.
     */
    override fun onSuccess(t: MessageResponse) {
        viewModel.questionsAdapter.questions[position].isLiked = false
        viewModel.questionsAdapter.questions[position].likeCount =
            viewModel.questionsAdapter.questions[position].likeCount - 1
        viewModel.questionsAdapter.updateLikeState(position, false)
    }
}
