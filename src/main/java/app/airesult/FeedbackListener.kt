/*
 * Receives the string chosen in AiResultFeedbackSheet, for example "correct" or "back".
 */
package app.airesult

interface FeedbackListener {
    fun onFeedbackSelected(feedback: String)
}
