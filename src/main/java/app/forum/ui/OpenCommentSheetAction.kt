/*
 * Works as a View click handler that opens the comment-submission sheet for the current question's
 * className and id, with the activity as its success listener. The question must already be
 * loaded.
 */
package app.forum.ui

import android.view.View
import app.comment.SubmitCommentBottomSheet
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class OpenCommentSheetAction(
    private val activity: ShowForumQuestionActivity,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val bottomSheet = SubmitCommentBottomSheet.newInstance(
            activity.questionViewModel.question.value!!.className,
            activity.questionViewModel.question.value!!.id
        )
        bottomSheet.submitCommentSuccessListener = activity
        bottomSheet.show(
            activity.supportFragmentManager,
            "ModalBottomSheet"
        )
    }
}
