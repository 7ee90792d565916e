/*
 * Passes a confirmed report on to the sheet's reportBottomSheetListener. A failure only runs the
 * base error handling, so the listener is not called.
 */
package app.forum.ui

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class ReportSentCallback(
    private val sheet: ReportCommentSheet,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    override fun onSuccess(t: MessageResponse) {
        sheet.reportBottomSheetListener.onReportSent()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
