package app.forum

import com.dorteza.feature.forum.ForumFragment
import app.media.picker.SingleObserverBase

class UnlikeCallback (private val fragment: ForumFragment, private val position: Int, context: zb.a_2?) : SingleObserverBase(context) {

    /**
     * Clears liked, subtracts one from the count and ends the loading state at that position.
     */
    override fun onSuccess(t: Any) {
        fragment.questionAdapter.questions[position].isLiked = false
        fragment.questionAdapter.questions[position].likeCount = fragment.questionAdapter.questions[position].likeCount - 1
        fragment.questionAdapter.updateLikeState(position, false)
    }
}
