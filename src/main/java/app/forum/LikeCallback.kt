package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.ForumFragment
import app.media.picker.SingleObserverBase

class LikeCallback (private val fragment: ForumFragment, private val position: Int, context: CompositeDisposable) : SingleObserverBase<MessageResponse>(context) {

    /**
     * Marks the question liked, adds one to its count and ends the row's loading state. position
     * must still point at the same question.
     */
    override fun onSuccess(t: MessageResponse) {
        fragment.questionAdapter.questions[position].isLiked = true
        fragment.questionAdapter.questions[position].likeCount = fragment.questionAdapter.questions[position].likeCount + 1
        fragment.questionAdapter.updateLikeState(position, false)
    }
}
