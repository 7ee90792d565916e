package app.forum.ui

import android.view.View
import app.util.applySchedulers
import app.util.isNetworkAvailable
import com.dorteza.feature.forum.show.ShowForumQuestionActivity

class ToggleLikeAction(
    private val activity: ShowForumQuestionActivity,
) : (View) -> Unit {

    /**
     * Chooses the unlike or like request from the question's current isLiked flag. actionLoading
     * is set before the request and cleared by the success callback.
     */
    override fun invoke(view: View) {
        if (activity.isNetworkAvailable()) {
            val vm = activity.questionViewModel
            if (vm.question.d()!!.isLiked) {
                vm.actionLoading.j(true)
                val model = vm.question.d() ?: return
                vm.appRepository.reportModel(model.className, vm.question.d()!!.id)
                    .applySchedulers()
                    .a(
                        QuestionUnlikeCallback(vm, vm.disposables)
                    )
            } else {
                vm.actionLoading.j(true)
                val model = vm.question.d() ?: return
                vm.appRepository.flagModel(model.className, vm.question.d()!!.id)
                    .applySchedulers()
                    .a(
                        QuestionLikeCallback(vm, vm.disposables)
                    )
            }
        } else {
            // Offline taps make no request and leave actionLoading untouched.
            activity.showNoInternetDialog()
        }
    }
}
