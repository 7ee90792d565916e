/*
 * Bottom sheet that shows one comment as a header above a divided list of its replies, and lets
 * the user like or unlike a reply or go on to add a reply. Reply rows call back into this sheet as
 * ReplyAdapter.ReplyActionListener. A like tap sends a repository request whose result is applied
 * to the adapter by ReplyUnlikeCallback or ReplyLikeCallback, both sharing the sheet's
 * disposables. The add button and the more action both close the sheet and pass forumComment and
 * the sheet's position to repliesSheetListener, and onDestroy disposes pending subscriptions.
 */
package app.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.forum.ui.RepliesSheetListener
import app.image.ImageLoader
import app.media.picker.setDebouncedClickListener
import app.repository.AppRepository
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorteza.R
import com.dorteza.data.model.ForumComment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_replyies_list_bottom_sheet.*
import org.koin.android.ext.android.inject

/**
 * Shows one comment with its replies. forumComment and repliesSheetListener are lateinit and
 * are read in onViewCreated and in the click handlers, so the caller must set both before the
 * sheet is shown.
 */
class RepliesBottomSheet : BottomSheetDialogFragment(), ReplyAdapter.ReplyActionListener {

    lateinit var forumComment: ForumComment
    lateinit var repliesSheetListener: RepliesSheetListener
    private val avatarLoader by inject<ImageLoader>()
    /**
     * Not private, because ReplyUnlikeCallback reads and changes the reply rows and their like
     * state through this field.
     */
    val repliesAdapter by inject<ReplyAdapter>()
    private val commentRepository by inject<AppRepository>()
    /**
     * Handed to each like callback and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Index the caller gave this comment; it is passed back unchanged to repliesSheetListener and
     * stays 0 unless the caller sets it.
     */
    var position = DEFAULT_POSITION

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AngourBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // In a DialogFragment the dialog already exists when onCreateView runs, so the show
        // listener is attached before the sheet appears.
        dialog?.setOnShowListener(BottomSheetExpandListener)
        return inflater.inflate(R.layout.fragment_replyies_list_bottom_sheet, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        showComment()

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        replyRecyclerView.layoutManager = layoutManager
        replyRecyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), layoutManager.orientation)
        )

        repliesAdapter.listener = this

        replyRecyclerView.adapter = repliesAdapter
        // The list handed over here is a copy of forumComment.replies kept apart, so reverse() below
        // reorders the copy, and forumComment.replies keeps its order whenever this runs.
        repliesAdapter.replies = ArrayList(forumComment.replies.orEmpty())
        repliesAdapter.replies.reverse()
        // A full refresh is used because the whole list was replaced rather than changed row by
        // row.
        repliesAdapter.notifyDataSetChanged()

        // Tests the source list rather than the adapter copy; both are empty together because the
        // copy holds the same elements.
        if (forumComment.replies.isNullOrEmpty()) {
            noRepliesTv.visibility = View.VISIBLE
        } else {
            noRepliesTv.visibility = View.GONE
        }

        // Hide the add button while scrolling down, show it when scrolling up or back at the top
        replyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The threshold of 10 pixels per scroll event ignores small movements, and the
                // isShown checks keep hide and show from being called again when the button is
                // already in that state.
                if (dy > 10 && addReplyButton.isShown) {
                    addReplyButton.hide()
                }
                if (dy < -10 && !addReplyButton.isShown) {
                    addReplyButton.show()
                }
                // canScrollVertically(-1) is false only at the top of the list, so the button
                // comes back there even after an upward scroll smaller than the threshold.
                if (!recyclerView.canScrollVertically(-1)) {
                    addReplyButton.show()
                }
            }
        })

        addReplyButton.setDebouncedClickListener {
            // The sheet is dismissed first, and the listener then gets the parent comment, not a
            // reply, together with the sheet's own position.
            dialog?.dismiss()
            this.repliesSheetListener.onCommentAction(forumComment, this.position)
        }
    }

    /**
     * Fills the header from forumComment; the avatar is loaded only when avatarUrl is non-null,
     * otherwise the layout's image stays.
     */
    private fun showComment() {
        user_name.text = forumComment.user.name
        date.text = forumComment.createdAtAgo
        body.text = forumComment.body

        (forumComment.user.avatarUrl)?.let { image ->
            avatarLoader.loadUrl(user_avatar, image)
        }
    }

    /**
     * Here the forumComment parameter is the tapped reply and shadows the field, and the position
     * passed on is this.position (the sheet's), not the row index.
     */
    override fun onMoreClick(forumComment: ForumComment, position: Int) {
        dialog?.dismiss()
        this.repliesSheetListener.onCommentAction(forumComment, this.position)
    }

    /**
     * isLiked chooses between unlike and like. In both cases the row is first marked as updating
     * with updateLikeState(position, true), and the chosen callback updates the row when the
     * request ends. Without a network only an alert is shown and nothing changes.
     */
    override fun onLikeClick(forumComment: ForumComment, position: Int) {
        if (isNetworkAvailable(requireActivity())){
            if (forumComment.isLiked){
                repliesAdapter.updateLikeState(position, true)
                commentRepository.unlikeModel(forumComment.className, forumComment.id)
                    .applySchedulers()
                    .subscribe(ReplyUnlikeCallback(this, position, disposables))
            }
            else{
                repliesAdapter.updateLikeState(position, true)
                commentRepository.likeModel(forumComment.className, forumComment.id)
                    .applySchedulers()
                    .subscribe(ReplyLikeCallback(this, position, disposables))
            }
        }
        else {
            // The button's listener is empty, so tapping it only closes the alert.
            MaterialAlertDialogBuilder(requireContext(), R.style.RtlMaterialDialog)
                .setTitle(getString(R.string.ai_no_internet_title))
                .setMessage(getString(R.string.ai_no_internet))
                .setPositiveButton("باشه") { _, _ ->  }
                .show()
        }
    }
}
