package app.forum

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.ForumFragment
import app.media.picker.SingleObserverBase

class UnlikeCallback (private val fragment: ForumFragment, private val position: Int, context: CompositeDisposable) : SingleObserverBase<MessageResponse>(context) {

    /**
     * Clears liked, subtracts one from the count and ends the loading state at that position.
     */
    override fun onSuccess(t: MessageResponse) {
        fragment.questionAdapter.questions[position].isLiked = false
        fragment.questionAdapter.questions[position].likeCount = fragment.questionAdapter.questions[position].likeCount - 1
        fragment.questionAdapter.updateLikeState(position, false)
    }
}
