package app.forum.ui

import android.os.Bundle
import androidx.lifecycle.t_2
import app.media.picker.BaseViewModel
import app.media.picker.SingleObserverBase
import app.repository.AppRepository
import app.util.applySchedulers
import com.dorteza.data.model.ForumComment
import com.dorteza.data.model.ForumQuestion

/**
 * Expects the bundle to carry a parcelable question under "data". Without it, init throws on the
 * !! reads.
 */
class ForumQuestionViewModel(
    bundle: Bundle,
    val appRepository: AppRepository
) : BaseViewModel() {

    val question = t_2<ForumQuestion>()

    val comments = t_2<List<ForumComment>>()

    val likeCount = t_2<Int>()

    val index = t_2<Int>()

    val commentCount = t_2<Int>()

    val actionLoading = t_2<Boolean>()

    val commentsLoading = t_2<Boolean>()

    val listState = t_2<String>()

    init {
        question.j(bundle.getParcelable("data"))
        // Falls back to 0 if "index" is absent, as Bundle.getInt does.
        index.j(bundle.getInt("index"))
        likeCount.j(question.d()!!.likeCount)
        commentCount.j(question.d()!!.commentCount)
    }

    fun loadComments() {
        commentsLoading.j(true)
        appRepository.getModelComments(question.d()!!.className, question.d()!!.id)
            .applySchedulers()
            .a(object : SingleObserverBase<List<ForumComment>>(disposables) {
                override fun onSuccess(t: List<ForumComment>) {
                    // Each load replaces the whole comment list rather than appending to it.
                    comments.j(t)
                    commentsLoading.j(false)
                }
            })
    }
}
