package app.forum.ui

/**
 * Told by ReportCommentSheet when the server has accepted a report.
 */
interface ReportListener {
    fun onReportSent()
}
