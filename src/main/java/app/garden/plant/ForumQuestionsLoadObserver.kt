/*
 * Puts the data list of a loaded question page into the view model's questions, replacing whatever
 * was there. Errors go to the base class.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.ForumQuestionPaginate

class ForumQuestionsLoadObserver(
    private val viewModel: PlantQuestionsViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<ForumQuestionPaginate>(disposables) {
    override fun onSuccess(t: ForumQuestionPaginate) {
        viewModel.questions.value = t.data
    }
}
