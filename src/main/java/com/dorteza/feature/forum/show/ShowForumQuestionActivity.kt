package com.dorteza.feature.forum.show

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.e_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.ForumComment
import com.dorteza.data.model.Media
import com.dorteza.feature.plants.ShowImageActivity
import com.google.android.material.snackbar.Snackbar
import app.comment.CommentAdapter
import app.comment.RepliesBottomSheet
import app.comment.SubmitCommentBottomSheet
import app.comment.SubmitCommentListener
import app.media.picker.ImageSliderAdapter
import events.QuestionUpdatedEvent
import forum.CommentMenuListener
import forum.LikeCommentObserver
import forum.QuestionViewModel
import forum.ReportCommentBottomSheet
import forum.ReportListener
import forum.UnlikeCommentObserver
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import packages.applySchedulers
import packages.hasInternetConnection
import store.SettingsStore
import java.util.ArrayList

/**
 * Screen for one forum question. It receives callbacks from the comment, reply and report sheets,
 * and tells other screens when its comment count changes.
 */
class ShowForumQuestionActivity : BaseActivity(), ImageSliderAdapter.ImageClickListener, SubmitCommentListener,
    CommentAdapter.CommentActionListener, ReportListener, CommentMenuListener {
    companion object {
        const val defaultValue = 0
    }

    /**
     * The view model is built from the launching intent's extras.
     */
    private val questionViewModel: QuestionViewModel by viewModel { parametersOf(intent.extras) }
    private val commentAdapter: CommentAdapter by inject()
    private val settingsStore: SettingsStore by inject()
    private val dialogManager: ImageSliderAdapter by inject()

    /**
     * Set only when a comment is submitted; onDestroy posts an update event only if this is true.
     */
    private var questionChanged = false
    private lateinit var ids: IntArray
    /**
     * A menu click behaves exactly like a reply click.
     */
    override fun onCommentMenuClick(comment: ForumComment, position: Int) {
        onReplyClick(comment, position)
    }

    /**
     * replyCount is used as the adapter index of the parent comment, not as a count.
     */
    override fun onReplySubmitted(comment: ForumComment, replyCount: Int) {
        val snackbar = Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinator),
            getString(R.string.submitReplySuccssfull),
            Snackbar.LENGTH_SHORT
        )
        snackbar.setBackgroundTint(resources.getColor(R.color.green))
        snackbar.show()
        // The replies are copied into a fresh list with the new reply appended. If replies is
        // null, the list holds only the new reply.
        val list: MutableList<ForumComment> = ArrayList()
        commentAdapter.comments[replyCount].replies?.let { list.addAll(it) }
        list.add(comment)
        commentAdapter.comments[replyCount].replies = list
        // The stored count is raised by one on its own, not recomputed from the list size.
        commentAdapter.comments[replyCount].replyCount = commentAdapter.comments[replyCount].replyCount + 1
        commentAdapter.notifyItemChanged(replyCount)
    }

    override fun showReportSuccess() {
        val snackbar = Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinator),
            getString(R.string.submitReportSuccssfull),
            Snackbar.LENGTH_SHORT
        )
        snackbar.setBackgroundTint(resources.getColor(R.color.green))
        snackbar.show()
    }

    override fun onImageClick(media: ArrayList<Media>, position: Int) {
        val intent = Intent(this, ShowImageActivity::class.java)
        // The whole media list goes under "data" and the tapped index under "id".
        intent.putExtra("data", media)
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onMoreClick(forumComment: ForumComment, position: Int) {
        // The activity is the listener so the sheet can call back into this screen.
        ReportCommentBottomSheet().apply {
            comment = forumComment
            listener = this@ShowForumQuestionActivity
        }.show(supportFragmentManager, "ModalBottomSheet")
    }

    override fun onCommentSubmitted(comment: ForumComment) {

        val snackbar = Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinator),
            getString(R.string.submitCommentSuccess),
            Snackbar.LENGTH_SHORT
        )
        snackbar.setBackgroundTint(resources.getColor(R.color.green))
        snackbar.show()
        // INVISIBLE hides the placeholder but keeps its layout space.
        findViewById<TextView>(R.id.noReplyYet).visibility = View.INVISIBLE
        commentAdapter.let {
            // A comment already in the list is not added twice; a new one goes to the top.
            if (!it.comments.contains(comment)) {
                it.comments.add(0, comment)
            }
            it.notifyDataSetChanged()
        }

        // Both the view model's count and the question's own count go up, so the event sent on
        // destroy carries the new count. Both values must be loaded or !! throws.
        questionViewModel.commentCount.value = questionViewModel.commentCount.value!! + 1
        questionViewModel.question.value!!.commentCount = questionViewModel.question.value!!.commentCount + 1
        questionChanged = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_question_detail)
        val posterRunnable = e_2(this, 6)
        // The runnable runs 150 ms later, after onCreate has returned.
        mainHandler.postDelayed(posterRunnable, 150)
    }


    override fun onLikeClick(forumComment: ForumComment, position: Int) {
        // When offline, no request is sent and only the dialog is shown.
        if (hasInternetConnection(this)) {
            // A liked comment is unliked and any other comment is liked. The observer gets the row
            // position and the view model's disposables.
            if (forumComment.isLiked) {
                commentAdapter.updateLikeState(position, true)
                applySchedulers(
                    questionViewModel.repository.unlikeComment(
                        forumComment.className,
                        forumComment.id
                    )
                ).subscribe(UnlikeCommentObserver(this, position, questionViewModel.disposables))

            } else {
                commentAdapter.updateLikeState(position, true)
                applySchedulers(
                    questionViewModel.repository.likeComment(
                        forumComment.className,
                        forumComment.id
                    )
                ).subscribe(LikeCommentObserver(this, position, questionViewModel.disposables))

            }
        } else {
            showNoInternetDialog()
        }
    }

    override fun onReplyClick(forumComment: ForumComment, position: Int) {
        // The question must already be loaded, or !! throws here.
        SubmitCommentBottomSheet.newInstance(
            questionViewModel.question.value!!.className,
            questionViewModel.question.value!!.id
        ).apply {
            listener = this@ShowForumQuestionActivity
            comment = forumComment
            this.position = position
        }.show(supportFragmentManager, "ModalBottomSheet")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Publish the changed question so other screens can update it
        if (questionChanged) {
            val eventBus = EventBus.getDefault()
            eventBus.post(
                QuestionUpdatedEvent(
                    questionViewModel.question.value!!,
                    questionViewModel.questionIndex.value!!
                )
            )
        }
    }

    override fun onSeeRepliesClick(comment: ForumComment, position: Int) {
        RepliesBottomSheet().apply {
            this.comment = comment
            this.position = position
            this.listener = this@ShowForumQuestionActivity
        }.show(supportFragmentManager, "ModalBottomSheet")
    }

}
