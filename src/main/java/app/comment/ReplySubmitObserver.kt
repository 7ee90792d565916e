/*
 * Receives the result of sending a reply and passes the created reply, with the sheet's position,
 * to the sheet's listener, while errors go only to the base observer.
 */
package app.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumComment

class ReplySubmitObserver(private val sheet: SubmitCommentBottomSheet,
                          disposables: CompositeDisposable): SingleObserverBase<ForumComment>(disposables) {

    override fun onError(e: Throwable) {
        super.onError(e)
    }
    override fun onSuccess(comment: ForumComment) {
        sheet.submitCommentSuccessListener.onReplySubmitted(comment, sheet.position)
    }
}
