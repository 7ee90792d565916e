package app.comment

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

/**
 * On a response, marks the reply at position as not liked and lowers its count by one, for example
 * 5 to 4. position must still point to the same reply when the response arrives.
 */
class ReplyLikeObserver(private val sheet: RepliesBottomSheet,
                        private val position: Int,
                        disposables: zb.a_2): SingleObserverBase(disposables){
    override fun onNext(response: Any) {
        response as MessageResponse
        sheet.repliesAdapter.replies[position].isLiked = false
        sheet.repliesAdapter.replies[position].likeCount = sheet.repliesAdapter.replies[position].likeCount - 1
        sheet.repliesAdapter.updateLikeState(position, false)
    }
}
