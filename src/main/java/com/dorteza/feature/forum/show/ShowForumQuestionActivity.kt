/*
 * Shows one forum question with its comments, built on a ForumQuestionViewModel made from the
 * intent's extras. onCreate only inflates the layout and reads the category colours, then posts
 * setUpScreen 150 ms later on mainHandler; setUpScreen wires the observers, list, swipe refresh
 * and buttons, and starts loading comments. Taps from CommentAdapter open bottom sheets for
 * replying, reporting or seeing replies, and each sheet calls back into this activity. Those
 * callbacks show a green snackbar and patch the adapter's comment list in place. When the question
 * was changed, onDestroy posts a QuestionUpdatedEvent on the default EventBus.
 */
package com.dorteza.feature.forum.show

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.ForumComment
import com.dorteza.data.model.Media
import com.dorteza.feature.plants.ShowImageActivity
import com.google.android.material.snackbar.Snackbar
import app.comment.CommentAdapter
import app.comment.RepliesBottomSheet
import app.comment.SubmitCommentBottomSheet
import app.comment.SubmitCommentListener
import app.dao.AppPreferences
import app.forum.ui.CommentLikeCallback
import app.forum.ui.CommentObserver
import app.forum.ui.CommentUnlikeCallback
import app.forum.ui.FabScrollListener
import app.forum.ui.ForumQuestionViewModel
import app.forum.ui.LikeCountObserver
import app.forum.ui.LikeRefreshListener
import app.forum.ui.OpenCommentSheetAction
import app.forum.ui.QuestionObserver
import app.forum.ui.ReportCommentSheet
import app.forum.ui.ReportListener
import app.forum.ui.ToggleLikeAction
import app.image.ImageLoader
import app.media.picker.ImageSliderAdapter
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import app.media.picker.setDebouncedClickListener
import events.QuestionUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.ArrayList

/**
 * Acts as the listener for the image slider, the comment adapter and each bottom sheet it opens,
 * so all their results come back to this one object.
 */
class ShowForumQuestionActivity : BaseActivity(), ImageSliderAdapter.ImageClickListener, SubmitCommentListener,
    CommentAdapter.CommentActionListener, ReportListener, app.forum.ui.RepliesSheetListener {
    companion object {
        const val defaultValue = 0
    }

    /**
     * Koin builds the view model lazily on first access, passing intent.extras as its parameter,
     * so what it loads depends on the extras the launching screen supplied.
     */
    val questionViewModel: ForumQuestionViewModel by viewModel { parametersOf(intent.extras) }
    /**
     * The callbacks below change this adapter's comments list directly and then notify it; it does
     * not reload from the view model.
     */
    val commentAdapter: CommentAdapter by inject()
    private val settingsStore: AppPreferences by inject()
    val imageSliderAdapter: ImageSliderAdapter by inject()
    @JvmField
    val imageLoader: Lazy<ImageLoader> = inject()
    /**
     * Filled in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var forumCategoryColors: IntArray

    /**
     * Set to true when a comment is submitted,
     * and also when the like is toggled; onDestroy posts an update event only if this is true.
     */
    @JvmField
    var questionChanged = false
    private lateinit var ids: IntArray
    /**
     * A comment action is handled exactly like a reply tap, opening the reply sheet for that
     * comment.
     */
    override fun onCommentAction(comment: ForumComment, position: Int) {
        onReplyClick(comment, position)
    }

    /**
     * position is taken as the adapter index of the parent comment, not of the reply.
     */
    override fun onReplySubmitted(reply: ForumComment, position: Int) {
        val snackbar = Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinator),
            getString(R.string.submitReplySuccssfull),
            Snackbar.LENGTH_SHORT
        )
        snackbar.setBackgroundTint(resources.getColor(R.color.green))
        snackbar.show()
        // Copies any existing replies into a new list, so a null replies field ends up as a
        // one-item list. Example: a parent with two replies and replyCount 2 ends with three
        // replies and replyCount 3, and only that row is redrawn.
        val list: MutableList<ForumComment> = ArrayList()
        commentAdapter.comments[position].replies?.let { list.addAll(it) }
        list.add(reply)
        commentAdapter.comments[position].replies = list
        commentAdapter.comments[position].replyCount = commentAdapter.comments[position].replyCount + 1
        commentAdapter.notifyItemChanged(position)
    }

    override fun onReportSent() {
        val snackbar = Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinator),
            getString(R.string.submitReportSuccssfull),
            Snackbar.LENGTH_SHORT
        )
        snackbar.setBackgroundTint(resources.getColor(R.color.green))
        snackbar.show()
    }

    /**
     * Passes the whole media list as "data" and the tapped index as "id", so ShowImageActivity can
     * open at that image.
     */
    override fun onImageClick(media: ArrayList<Media>, position: Int) {
        val intent = Intent(this, ShowImageActivity::class.java)
        intent.putExtra("data", media)
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onMoreClick(forumComment: ForumComment, position: Int) {
        // The sheet receives the comment to report, and its result arrives in onReportSent.
        ReportCommentSheet().apply {
            this.forumComment = forumComment
            reportBottomSheetListener = this@ShowForumQuestionActivity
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
        // The placeholder is hidden because the list now holds at least this comment.
        findViewById<TextView>(R.id.noReplyYet).visibility = View.INVISIBLE
        commentAdapter.let {
            // The contains check stops a comment that is already listed from being added a second
            // time. New comments go to index 0, which shifts every position, so the whole list is
            // redrawn.
            if (!it.comments.contains(comment)) {
                it.comments.add(0, comment)
            }
            it.notifyDataSetChanged()
        }

        // The LiveData count is raised so its observer updates the screen. The question's own
        // commentCount is changed in place so that the event posted in onDestroy carries the new
        // count. Both lines use !!, so question and commentCount must already hold values.
        questionViewModel.commentCount.value = questionViewModel.commentCount.value!! + 1
        questionViewModel.question.value!!.commentCount = questionViewModel.question.value!!.commentCount + 1
        questionChanged = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_question_detail)
        forumCategoryColors = resources.getIntArray(R.array.forumCategoryColor)
        // All view wiring and loading waits 150 ms after onCreate.
        val setUpRunnable = Runnable { setUpScreen() }
        mainHandler.postDelayed(setUpRunnable, 150)
    }

    /**
     * Wires the screen's observers, list and actions to the view model, then loads the comments.
     */
    private fun setUpScreen() {
        findViewById<BaseToolbar>(R.id.toolbar).onBackButtonClickListener = View.OnClickListener { finish() }
        val commentList = findViewById<RecyclerView>(R.id.commentRecyclerView)
        commentList.layoutManager = LinearLayoutManager(this)
        commentAdapter.listener = this
        commentList.adapter = commentAdapter
        commentList.addOnScrollListener(FabScrollListener(this))
        // Each observer class is built with the activity and a number, 0 or 1, and is used for two
        // different LiveData fields.
        questionViewModel.question.observe(this, QuestionObserver(this, 0))
        questionViewModel.likeState.observe(this, QuestionObserver(this, 1))
        questionViewModel.likeCount.observe(this, LikeCountObserver(this, 0))
        questionViewModel.commentsLoading.observe(this, LikeCountObserver(this, 1))
        questionViewModel.commentCount.observe(this, CommentObserver(this, 0))
        questionViewModel.comments.observe(this, CommentObserver(this, 1))
        // A single listener both observes likeLoading and receives pull-to-refresh gestures from
        // the swipe container.
        val likeRefreshListener = LikeRefreshListener(this)
        questionViewModel.likeLoading.observe(this, likeRefreshListener)
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(likeRefreshListener)
        findViewById<View>(R.id.like).setDebouncedClickListener(ToggleLikeAction(this))
        findViewById<View>(R.id.addCommentButton).setDebouncedClickListener(OpenCommentSheetAction(this))
        // Loading starts only after every observer and listener is in place.
        questionViewModel.loadComments()
    }

    /**
     * The view lookup that the screen's observers use.
     */
    fun findCachedViewById(id: Int): View = findViewById(id)


    /**
     * Without a network connection, only the no-internet dialog is shown and nothing else changes.
     * Otherwise the adapter row is updated first. Then the repository unlikes an already-liked
     * comment or likes it, and the callback gets the row position and the view model's
     * disposables.
     */
    override fun onLikeClick(forumComment: ForumComment, position: Int) {
        if (isNetworkAvailable(this)) {
            if (forumComment.isLiked) {
                commentAdapter.updateLikeState(position, true)
                questionViewModel.appRepository.unlikeModel(
                    forumComment.className,
                    forumComment.id
                ).applySchedulers().subscribe(CommentUnlikeCallback(this, position, questionViewModel.disposables))

            } else {
                commentAdapter.updateLikeState(position, true)
                questionViewModel.appRepository.likeModel(
                    forumComment.className,
                    forumComment.id
                ).applySchedulers().subscribe(CommentLikeCallback(this, position, questionViewModel.disposables))

            }
        } else {
            showNoInternetDialog()
        }
    }

    override fun onReplyClick(forumComment: ForumComment, position: Int) {
        // The reply is posted against the question's className and id, so question.value must be
        // set. The comment and position are passed so that onReplySubmitted can update that parent
        // row.
        SubmitCommentBottomSheet.newInstance(
            questionViewModel.question.value!!.className,
            questionViewModel.question.value!!.id
        ).apply {
            submitCommentSuccessListener = this@ShowForumQuestionActivity
            this.forumComment = forumComment
            this.position = position
        }.show(supportFragmentManager, "ModalBottomSheet")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Publish the changed question so other screens can update it
        if (questionChanged) {
            val eventBus = EventBus.getDefault()
            // Both question and index must hold values here, or !! throws during destroy.
            eventBus.post(
                QuestionUpdatedEvent(
                    questionViewModel.question.value!!,
                    questionViewModel.index.value!!
                )
            )
        }
    }

    override fun onSeeRepliesClick(comment: ForumComment, position: Int) {
        // The sheet gets the comment, its position and this activity as listener, so replies
        // submitted there reach onReplySubmitted.
        RepliesBottomSheet().apply {
            this.forumComment = comment
            this.position = position
            this.repliesSheetListener = this@ShowForumQuestionActivity
        }.show(supportFragmentManager, "ModalBottomSheet")
    }

}
