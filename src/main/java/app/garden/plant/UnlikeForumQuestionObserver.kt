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
     * The tapped question: a reload from page 1 may change the list before the answer comes.
     */
    private val question = viewModel.questionsAdapter.questions[position]

    /**
     * Changes are applied only after the server responds: the question is marked unliked,
     * likeCount goes down by one, then updateLikeState gets false.
     */
    override fun onSuccess(t: MessageResponse) {
        // Applied where the tapped question stands now; one no longer listed is left alone.
        val position = viewModel.questionsAdapter.questions.indexOfFirst { it === question }
        if (position < 0) return
        viewModel.questionsAdapter.questions[position].isLiked = false
        viewModel.questionsAdapter.questions[position].likeCount =
            viewModel.questionsAdapter.questions[position].likeCount - 1
        viewModel.questionsAdapter.updateLikeState(position, false)
    }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        val position = viewModel.questionsAdapter.questions.indexOfFirst { it === question }
        if (position >= 0) viewModel.questionsAdapter.updateLikeState(position, false)
    }
}
