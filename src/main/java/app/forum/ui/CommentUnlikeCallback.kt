package app.forum.ui

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class CommentUnlikeCallback(
    private val activity: ShowForumQuestionActivity,
    private val position: Int,
    disposables: zb.a_2,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Mirrors CommentLikeCallback: clears isLiked, lowers likeCount by one and refreshes the row
     * at the captured position.
     */
    override fun onSuccess(t: MessageResponse) {
        activity.commentAdapter.items[position].isLiked = false
        activity.commentAdapter.items[position].likeCount -= 1
        activity.commentAdapter.refreshItem(position, false)
    }
}
