package app.comment

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumComment

/**
 * Passes the created comment to the listener. submitCommentSuccessListener must be set, and the
 * response must be a ForumComment or the cast throws.
 */
class NewCommentObserver(private val sheet: SubmitCommentBottomSheet,
                         disposables: zb.a_2): SingleObserverBase(disposables) {

    override fun onError(e: Throwable) {
        super.onError(e)
    }
    override fun onNext(comment: Any) {
        sheet.submitCommentSuccessListener.onCommentSubmitted(comment as ForumComment)
    }
}
