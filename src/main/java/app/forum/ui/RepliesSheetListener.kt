/*
 * Callback that passes a comment together with its list position.
 */
package app.forum.ui

import com.dorteza.data.model.ForumComment

interface RepliesSheetListener {
    fun onCommentAction(comment: ForumComment, position: Int)
}
