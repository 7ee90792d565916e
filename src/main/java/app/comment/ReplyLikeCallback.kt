/*
 * Handles the result of a like request for one reply: on success it marks the reply liked, adds
 * one to its count and ends the row's loading state.
 */
package app.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

public class ReplyLikeCallback(public val sheet: RepliesBottomSheet, public val position: Int, disposables: CompositeDisposable) : SingleObserverBase<MessageResponse>(disposables) {

    override fun onSuccess(t: MessageResponse): Unit =
        sheet.run {
            // The labelled this picks the callback's position over any same-named member of the
            // sheet, the nearer receiver inside run.
            val position = this@ReplyLikeCallback.position
            repliesAdapter.replies[position].isLiked = true
            repliesAdapter.replies[position].likeCount = repliesAdapter.replies[position].likeCount + 1
            repliesAdapter.updateLikeState(position, false)
        }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        sheet.repliesAdapter.updateLikeState(position, false)
    }
}
