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
}
