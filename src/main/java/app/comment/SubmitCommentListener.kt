/*
 * Callbacks that receive the item the server created after a successful send.
 */
package app.comment

import com.dorteza.data.model.ForumComment

interface SubmitCommentListener {
    fun onReplySubmitted(reply: ForumComment, position: Int)
    fun onCommentSubmitted(comment: ForumComment)
}
