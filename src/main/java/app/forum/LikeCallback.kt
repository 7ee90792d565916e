package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.ForumFragment
import app.media.picker.SingleObserverBase

class LikeCallback (private val fragment: ForumFragment, private val position: Int, disposables: CompositeDisposable) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * The tapped question: a search or a refresh may change the list before the answer comes.
     */
    private val question = fragment.questionAdapter.questions[position]

    /**
     * Marks the question liked, adds one to its count and ends the row's loading state. position
     * follows the tapped question wherever it moved.
     * A question no longer listed is left as the new list shows it.
     */
    override fun onSuccess(t: MessageResponse) {
        val position = fragment.questionAdapter.questions.indexOfFirst { it === question }
        if (position < 0) return
        fragment.questionAdapter.questions[position].isLiked = true
        fragment.questionAdapter.questions[position].likeCount = fragment.questionAdapter.questions[position].likeCount + 1
        fragment.questionAdapter.updateLikeState(position, false)
    }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        val position = fragment.questionAdapter.questions.indexOfFirst { it === question }
        if (position >= 0) fragment.questionAdapter.updateLikeState(position, false)
    }
}
