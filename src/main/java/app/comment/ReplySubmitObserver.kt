package app.comment

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumComment

/**
 * Passes the created reply to the listener together with the sheet's position. The response must
 * be a ForumComment or the cast throws.
 */
class ReplySubmitObserver(private val sheet: SubmitCommentBottomSheet,
                          disposables: zb.a_2): SingleObserverBase(disposables) {

    override fun onError(e: Throwable) {
        super.onError(e)
    }
    override fun onNext(comment: Any) {
        sheet.submitCommentSuccessListener.onReplySubmitted(comment as ForumComment, sheet.position)
    }
}
