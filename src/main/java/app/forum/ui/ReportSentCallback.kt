package app.forum.ui

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class ReportSentCallback(
    private val sheet: ReportCommentSheet,
    disposables: zb.a_2,
) : SingleObserverBase<MessageResponse>(disposables) {

    /**
     * Only notifies the listener; the sheet does not dismiss itself here.
     */
    override fun onSuccess(t: MessageResponse) {
        sheet.reportBottomSheetListener.onReportSent()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
