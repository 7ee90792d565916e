package app.forum

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestion

class RefreshQuestionsCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {


    /**
     * Replaces questions wholesale, and the list observer then redraws the adapter.
     */
    override fun onSuccess(t: Any) {
        val pagedList = t as List<ForumQuestion>
        viewModel.questions.value = pagedList
    }

}
