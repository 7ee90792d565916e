package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class UnlikeForumQuestionObserver(
    private val fragment: PlantQuestionsFragment,
    private val position: Int,
    disposables: CompositeDisposable
) : SingleObserverBase<MessageResponse>(disposables) {
    /**
     * The tapped question: a reload from page 1 may change the list before the answer comes.
     */
    private val question = fragment.questionsAdapter.questions[position]

    /**
     * Changes are applied only after the server responds: the question is marked unliked,
     * likeCount goes down by one, then updateLikeState gets false.
     */
    override fun onSuccess(t: MessageResponse) {
        // Applied where the tapped question stands now; one no longer listed is left alone.
        val position = fragment.questionsAdapter.questions.indexOfFirst { it === question }
        if (position < 0) return
        fragment.questionsAdapter.questions[position].isLiked = false
        fragment.questionsAdapter.questions[position].likeCount =
            fragment.questionsAdapter.questions[position].likeCount - 1
        fragment.questionsAdapter.updateLikeState(position, false)
    }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        val position = fragment.questionsAdapter.questions.indexOfFirst { it === question }
        if (position >= 0) fragment.questionsAdapter.updateLikeState(position, false)
    }
}
