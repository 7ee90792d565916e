package app.forum

import app.media.picker.TextValue
import com.dorteza.data.model.ForumQuestionPaginate
import app.media.picker.SingleObserverBase

class QuestionPageCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {

    /**
     * Only the page's question list is published. Other paging fields are dropped.
     */
    override fun onSuccess(t: Any) = viewModel.run {
        val pagedList = t as ForumQuestionPaginate
        questions.value = pagedList.questions
    }

    /**
     * Errors post the exception message as a TextValue.
     */
    override fun onError(e: Throwable) {
        oe.b_2.b().f(TextValue(e.message))
    }

}
