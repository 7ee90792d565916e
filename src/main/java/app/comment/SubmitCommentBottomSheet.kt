/*
 * Bottom sheet with a text field used either to reply to forumComment or to post a new comment on
 * the item named by the model and modelId arguments. Whether forumComment has been set decides the
 * mode, both for the header and title built in onViewCreated and for the request sent when send is
 * tapped. The result goes to ReplySubmitObserver or NewCommentObserver, which report through
 * submitCommentSuccessListener, and a doFinally callback runs once the request ends either way.
 * All subscriptions share disposables, which are disposed in onDestroy.
 */
package app.comment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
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
import kotlinx.android.synthetic.main.fragment_submit_comment_bottom_sheet.*
import org.koin.android.ext.android.inject

class SubmitCommentBottomSheet : BottomSheetDialogFragment() {

    private val avatarLoader by inject<ImageLoader>()
    /**
     * Must be set by the caller before a send succeeds, because both observers read it.
     */
    lateinit var submitCommentSuccessListener: SubmitCommentListener
    private val commentRepository by inject<AppRepository>()
    private val disposables = CompositeDisposable()

    /**
     * Read from the arguments in onCreate and used only in new-comment mode, where send
     * dereferences it with !!, so that mode needs a sheet built through newInstance.
     */
    private var model: String? = null
    /**
     * Set by the caller to switch to reply mode; left unset, the sheet posts a new comment.
     */
    lateinit var forumComment: ForumComment
    private var modelId: Int? = null

    /**
     * ReplySubmitObserver passes this unchanged to onReplySubmitted; it is 0 unless the caller
     * sets it.
     */
    var position: Int = DEFAULT_POSITION

    companion object {
        const val DEFAULT_POSITION: Int = 0
        /**
         * The keys "model" and "modelId" must match the ones read in onCreate.
         */
        fun newInstance(model: String, modelId: Int): SubmitCommentBottomSheet {
            val fragment = SubmitCommentBottomSheet()
            val args = Bundle()
            args.putString("model", model)
            args.putInt("modelId", modelId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AngourBottomSheetDialog)
        arguments?.let {
            model = it.getString("model")
            // getInt returns 0 when the key is absent, so modelId is not null once arguments
            // exist.
            modelId = it.getInt("modelId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_submit_comment_bottom_sheet, container, false)
        return view
    }

    /**
     * The sheet's own dialog: the send's doFinally (UiCallback kind 5, ViewCallback kind 7) brings
     * the button back and closes it.
     */
    val sheetDialog: Dialog?
        get() = dialog

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancel.setDebouncedClickListener {
            dialog?.dismiss()
        }

        sendCommentButton.setDebouncedClickListener {
            // Clears an error from an earlier attempt before checking again.
            commentTi.error = null
            val commentText = commentEt.text.toString()
            // The length counts every character of the raw text, spaces included: 2 characters
            // fail, 3 and 200 pass, and 201 fail.
            if (commentText.length in 3..200){
                if (isNetworkAvailable(requireActivity())){
                    // The progress indicator takes the button's place, and INVISIBLE keeps the
                    // button's layout space so the sheet does not resize while the request runs.
                    progressSubmitComment.visibility = View.VISIBLE
                    sendCommentButton.visibility = View.INVISIBLE

                    // A reply is posted as a comment on the parent's className and id, using the
                    // same repository call as a new comment.
                    if (this::forumComment.isInitialized){
                        commentRepository.addModelComment(
                            forumComment.className, forumComment.id, commentText)
                            .applySchedulers()
                            .doFinally(UiCallback(this, 5))
                            .subscribe(ReplySubmitObserver(this, disposables))
                    }
                    else {
                        // The !! throws if the sheet was created without newInstance arguments.
                        commentRepository.addModelComment(
                            model!!, modelId!!, commentText)
                            .applySchedulers()
                            .doFinally(ViewCallback(this, 7))
                            .subscribe(NewCommentObserver(this, disposables))
                    }
                } else {
                    // With no network, only an alert is shown and the text stays in the field.
                    MaterialAlertDialogBuilder(requireActivity(), R.style.RtlMaterialDialog)
                        .setTitle(getString(R.string.ai_no_internet_title))
                        .setMessage(getString(R.string.ai_no_internet))
                        .setPositiveButton("باشه") { _, _ -> }
                        .show()
                }
            } else {
                // Shown under the field when the length check fails, and cleared on the next tap.
                commentTi.error = getString(R.string.compeleteCommentBodyFirst)
            }
        }

        // In reply mode the header shows the comment being answered and the title changes; in
        // new-comment mode the header is hidden.
        if (this::forumComment.isInitialized) {
            user_name.text = forumComment.user.name
            date.text = forumComment.createdAtAgo
            body.text = forumComment.body

            (forumComment.user.avatarUrl)?.let { image ->
               avatarLoader.loadUrl(user_avatar, image)
            }

            replyData.visibility = View.VISIBLE
            bottomSheetTitle.text = getString(R.string.submitReplyComment)
        } else {
            replyData.visibility = View.GONE
            bottomSheetTitle.text = getString(R.string.submitComment)
        }
    }
}
