package app.forum

import com.dorteza.data.model.ForumQuestion
import app.media.picker.SingleObserverBase

class QuestionListCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {

    /**
     * Replaces the questions value with a plain, unpaged list.
     */
    override fun onSuccess(t: Any) = viewModel.run {
        val items = t as List<ForumQuestion>
        questions.value = items
    }

}
