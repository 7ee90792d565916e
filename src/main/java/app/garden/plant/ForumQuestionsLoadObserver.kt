package app.garden.plant

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestionPaginate

class ForumQuestionsLoadObserver(
    private val viewModel: PlantQuestionsViewModel,
    callbackContext: zb.a_2
) : SingleObserverBase<ForumQuestionPaginate>(callbackContext) {
    /**
     * Only t.data is passed to questions; the response's other fields go unused here.
     */
    override fun onSuccess(t: ForumQuestionPaginate) {
        viewModel.questions.j(t.data)
    }
}
