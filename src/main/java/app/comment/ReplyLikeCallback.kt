package app.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

/**
 * On success, marks the reply at position as liked, adds one to its count and hides its spinner.
 */
public class LikeResponseCallback(public val fragment: RepliesBottomSheet, public val position: Int, callbackContext: CompositeDisposable) : SingleObserverBase<MessageResponse>(callbackContext) {

    override fun onSuccess(t: MessageResponse): Unit =
        fragment.run {
            // The position was fixed when the request was made and must still index the same
            // reply.
            repliesAdapter.replies[position].isLiked = true
            repliesAdapter.replies[position].likeCount = repliesAdapter.replies[position].likeCount + 1
            repliesAdapter.updateLikeState(position, false)
        }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.repliesAdapter.updateLikeState(position, false)
    }
}
