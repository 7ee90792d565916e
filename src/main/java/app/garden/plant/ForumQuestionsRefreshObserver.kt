package app.garden.plant

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestionPaginate

class ForumQuestionsRefreshObserver(
    private val viewModel: PlantQuestionsViewModel,
    callbackContext: zb.a_2
) : SingleObserverBase<ForumQuestionPaginate>(callbackContext) {
    /**
     * Same handling as ForumQuestionsLoadObserver: only t.data is passed to questions.
     */
    override fun onSuccess(t: ForumQuestionPaginate) {
        viewModel.questions.j(t.data)
    }
}
