package app.forum.ui

import android.view.View
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class ToggleLikeAction(
    private val activity: ShowForumQuestionActivity,
) : (View) -> Unit {

    /**
     * Chooses the unlike or like request from the question's current isLiked flag. actionLoading
     * is set before the request and cleared on success or error.
     */
    override fun invoke(view: View) {
        if (isNetworkAvailable(activity)) {
            val vm = activity.questionViewModel
            if (vm.question.value!!.isLiked) {
                vm.actionLoading.value = true
                val model = vm.question.value ?: return
                vm.appRepository.unlikeModel(model.className, vm.question.value!!.id)
                    .applySchedulers()
                    .subscribe(
                        QuestionUnlikeCallback(vm, vm.disposables)
                    )
            } else {
                vm.actionLoading.value = true
                val model = vm.question.value ?: return
                vm.appRepository.likeModel(model.className, vm.question.value!!.id)
                    .applySchedulers()
                    .subscribe(
                        QuestionLikeCallback(vm, vm.disposables)
                    )
            }
        } else {
            // Offline taps make no request and leave actionLoading untouched.
            activity.showNoInternetDialog()
        }
    }
}
