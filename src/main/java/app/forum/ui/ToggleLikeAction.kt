package app.forum.ui

import android.view.View
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class ToggleLikeAction(
    private val activity: ShowForumQuestionActivity,
) : (View) -> Unit {

    /**
     * Chooses the unlike or like request from the question's current isLiked flag. likeLoading
     * is set before the request and cleared on success or error.
     */
    override fun invoke(view: View) {
        if (isNetworkAvailable(activity)) {
            val viewModel = activity.questionViewModel
            if (viewModel.question.value!!.isLiked) {
                viewModel.likeLoading.value = true
                val question = viewModel.question.value ?: return
                viewModel.appRepository.unlikeModel(question.className, question.id)
                    .applySchedulers()
                    .subscribe(
                        QuestionUnlikeCallback(viewModel, viewModel.disposables)
                    )
            } else {
                viewModel.likeLoading.value = true
                val question = viewModel.question.value ?: return
                viewModel.appRepository.likeModel(question.className, question.id)
                    .applySchedulers()
                    .subscribe(
                        QuestionLikeCallback(viewModel, viewModel.disposables)
                    )
            }
        } else {
            // Offline taps make no request and leave likeLoading untouched.
            activity.showNoInternetDialog()
        }
    }
}
