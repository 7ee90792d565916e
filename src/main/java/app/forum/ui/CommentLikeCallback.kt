package app.forum.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

/**
 * Updates the row at position only after the server confirms. Position is captured when the
 * request starts, so the list must not shift in the meantime.
 */
class CommentLikeCallback(
    private val activity: ShowForumQuestionActivity,
    private val position: Int,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    override fun onSuccess(t: MessageResponse) {
        // Mark the comment as liked and bump its like count
        activity.commentAdapter.comments[position].isLiked = true
        activity.commentAdapter.comments[position].likeCount += 1
        // Refresh the changed row
        activity.commentAdapter.updateLikeState(position, false)
    }
}
