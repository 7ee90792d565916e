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
     * The tapped comment: a refresh or a new comment may change the list before the answer comes.
     */
    private val comment = activity.commentAdapter.comments[position]

    /**
     * Mirrors CommentLikeCallback: clears isLiked, lowers likeCount by one and refreshes the row
     * where that comment sits.
     */
    override fun onSuccess(t: MessageResponse) {
        val position = activity.commentAdapter.comments.indexOfFirst { it === comment }
        if (position < 0) return
        activity.commentAdapter.comments[position].isLiked = false
        activity.commentAdapter.comments[position].likeCount -= 1
        activity.commentAdapter.updateLikeState(position, false)
    }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        val position = activity.commentAdapter.comments.indexOfFirst { it === comment }
        if (position >= 0) activity.commentAdapter.updateLikeState(position, false)
    }
}
