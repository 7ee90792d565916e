package app.forum.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class CommentUnlikeCallback(
    private val activity: ShowForumQuestionActivity,
    private val position: Int,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Mirrors CommentLikeCallback: clears isLiked, lowers likeCount by one and refreshes the row
     * at the captured position.
     */
    override fun onSuccess(t: MessageResponse) {
        activity.commentAdapter.comments[position].isLiked = false
        activity.commentAdapter.comments[position].likeCount -= 1
        activity.commentAdapter.updateLikeState(position, false)
    }
}
