/*
 * Reports the outcome of a comment submission by posting a MessageEvent on the default EventBus: a
 * green success event carrying the server's message, or a red error event when the failure has a
 * message.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.R
import com.dorteza.data.model.MessageResponse
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus

class CommentSubmitObserver(disposables: CompositeDisposable) : SingleObserverBase<MessageResponse>(disposables) {
    override fun onSuccess(t: MessageResponse) {
        // The snackbar text is the response's own message field.
        EventBus.getDefault().post(MessageEvent(t.message, R.color.green, "success", Snackbar.LENGTH_SHORT))
    }

    override fun onError(e: Throwable) {
        // Only post when there is a message; EventBus cannot post a null event
        if (e.message != null) {
            val message = e.message
            message?.let { EventBus.getDefault().post(MessageEvent(it, R.color.red, "error", Snackbar.LENGTH_SHORT)) }
        }
    }
}
