package app.forum

import com.dorteza.feature.forum.ForumFragment
import app.media.picker.SingleObserverBase

class LikeCallback (private val fragment: ForumFragment, private val position: Int, context: zb.a_2?) : SingleObserverBase(context) {

    /**
     * Marks the question liked, adds one to its count and ends the row's loading state. position
     * must still point at the same question.
     */
    override fun onSuccess(t: Any) {
        fragment.questionAdapter.questions[position].isLiked = true
        fragment.questionAdapter.questions[position].likeCount = fragment.questionAdapter.questions[position].likeCount + 1
        fragment.questionAdapter.updateLikeState(position, false)
    }
}
