/*
 * Like the load observer, it replaces the view model's questions with the fetched page's data list
 * outright, without appending to it.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestionPaginate

class ForumQuestionsRefreshObserver(
    private val viewModel: PlantQuestionsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<ForumQuestionPaginate>(disposables) {
    override fun onSuccess(t: ForumQuestionPaginate) {
        viewModel.questions.value = t.data
    }
}
