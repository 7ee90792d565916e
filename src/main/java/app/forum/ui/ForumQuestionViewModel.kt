/*
 * Holds the state of one forum question screen as LiveData streams. The question and its index
 * come from the launch bundle, and the like and comment counts are seeded from that question.
 * loadComments fetches the comment list from the repository.
 */
package app.forum.ui

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.media.picker.SingleObserverBase
import app.repository.AppRepository
import app.media.picker.applySchedulers
import com.dorteza.data.model.ForumComment
import com.dorteza.data.model.ForumQuestion

class ForumQuestionViewModel(
    bundle: Bundle,
    val appRepository: AppRepository
) : BaseViewModel() {

    val question = MutableLiveData<ForumQuestion>()

    val comments = MutableLiveData<List<ForumComment>>()

    val likeCount = MutableLiveData<Int>()

    val index = MutableLiveData<Int>()

    val commentCount = MutableLiveData<Int>()

    val likeLoading = MutableLiveData<Boolean>()

    val commentsLoading = MutableLiveData<Boolean>()

    val likeState = MutableLiveData<String>()

    /**
     * The bundle must carry a question under "data", or the !! reads throw here. A missing "index"
     * reads as 0.
     */
    init {
        question.value = bundle.getParcelable("data")
        index.value = bundle.getInt("index")
        likeCount.value = question.value!!.likeCount
        commentCount.value = question.value!!.commentCount
    }

    /**
     * commentsLoading goes true before the request and goes back to false only in onSuccess,
     * together with the new list.
     */
    fun loadComments() {
        commentsLoading.value = true
        appRepository.getModelComments(question.value!!.className, question.value!!.id)
            .applySchedulers()
            .subscribe(object : SingleObserverBase<List<ForumComment>>(disposables) {
                override fun onSuccess(t: List<ForumComment>) {
                    comments.value = t
                    commentsLoading.value = false
                }
            })
    }
}
