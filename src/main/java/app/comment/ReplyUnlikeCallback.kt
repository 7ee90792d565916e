/*
 * Completes an unlike request for one reply row: on success it clears isLiked, lowers likeCount by
 * one and ends the row's updating state.
 */
package app.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class ReplyUnlikeCallback(private val sheet: RepliesBottomSheet,
                          private val position: Int,
                          disposables: CompositeDisposable): SingleObserverBase<MessageResponse>(disposables){
    override fun onSuccess(response: MessageResponse) {
        // position was captured when the request started, so it must still point to the same reply
        // in the adapter list when the response arrives.
        sheet.repliesAdapter.replies[position].isLiked = false
        sheet.repliesAdapter.replies[position].likeCount = sheet.repliesAdapter.replies[position].likeCount - 1
        sheet.repliesAdapter.updateLikeState(position, false)
    }

    /**
     * A failed request only ends the row's loading state, so the heart can be tapped again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        sheet.repliesAdapter.updateLikeState(position, false)
    }
}
