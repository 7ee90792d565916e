/*
 * Shows a bottom sheet for reporting one forum comment: it displays the comment's author, age,
 * body and avatar, reads a reason from a text field and sends it through the repository. Callers
 * must set forumComment before the view is created, and reportBottomSheetListener before a report
 * can succeed, because both are lateinit. While the request runs, the progress bar takes the send
 * button's place. A ReportSentCallback subscribed with the sheet's disposables passes success on
 * to the listener.
 */
package app.forum.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.image.ImageLoader
import app.media.picker.setDebouncedClickListener
import app.repository.AppRepository
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.ForumComment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject

class ReportCommentSheet: BottomSheetDialogFragment() {

    lateinit var reportBottomSheetListener: ReportListener

    /**
     * Both dependencies are resolved lazily from Koin on first use.
     */
    val imageLoader: ImageLoader by inject()


    val repository: AppRepository by inject()

    /**
     * Handed to ReportSentCallback and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    lateinit var forumComment: ForumComment



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's bottom sheet dialog style, which setStyle requires to happen before
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AngourBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submit_report_bottom_sheet, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cancel: MaterialButton = requireView().findViewById(R.id.cancel)
        cancel.setDebouncedClickListener {
            dialog?.dismiss()
        }
        val sendReportButton: MaterialButton = requireView().findViewById(R.id.sendReportButton)
        // Clears the previous error first, so a valid second attempt does not keep the old
        // message.
        sendReportButton.setDebouncedClickListener {
            requireView().findViewById<TextInputLayout>(R.id.reportTi).setError(null)
            val text = requireView().findViewById<TextInputEditText>(R.id.reportEt).text.toString()
            // The length is taken from the raw text, so a 2-character reason fails and a
            // 300-character one passes. A request is sent only when the length is in range and the
            // network is available.
            if (text.length in 3..300) {
                if (isNetworkAvailable(requireContext())) {
                    requireView().findViewById<ProgressBar>(R.id.progressSubmitReport).setVisibility(View.VISIBLE)
                    requireView().findViewById<MaterialButton>(R.id.sendReportButton).setVisibility(View.INVISIBLE)
                    // doFinally hides the progress bar and brings the send button back after
                    // success and after an error alike.
                    repository.reportModel(
                        forumComment.className,
                        forumComment.id,
                        text
                    ).applySchedulers()
                        .doFinally {
                            // Restore the button once the request has finished
                            requireView().findViewById<ProgressBar>(R.id.progressSubmitReport).setVisibility(View.GONE)
                            requireView().findViewById<MaterialButton>(R.id.sendReportButton).setVisibility(View.VISIBLE)
                        }
                        .subscribe(
                   ReportSentCallback(this@ReportCommentSheet, disposables)
                )
                } else {
                    // Offline taps show a dialog and send nothing, so the button stays as it was.
                    MaterialAlertDialogBuilder(requireContext(), R.style.RtlMaterialDialog)
                        .setTitle(getString(R.string.ai_no_internet_title))
                        .setMessage(getString(R.string.ai_no_internet))
                        .setPositiveButton("باشه") { dialogInterface, _ -> dialogInterface.dismiss() }
                        .show()
                }
            } else {
                // Text outside the range shows an error on the input layout and sends nothing.
                requireView().findViewById<TextInputLayout>(R.id.reportTi).setError(getString(R.string.replyCommentBodyFirst))

            }
        }
        // Fills the preview from forumComment, which is why it must be set before this method
        // runs.
        requireView().findViewById<TextView>(R.id.user_name).setText(forumComment.user.name)
        requireView().findViewById<TextView>(R.id.date).setText(forumComment.createdAtAgo)
        requireView().findViewById<TextView>(R.id.body).setText(forumComment.body)
        // The avatar is loaded only when the user has a URL; otherwise the image view keeps its
        // layout default.
        forumComment.user.avatarUrl?.let {
            imageLoader.loadUrl(requireView().findViewById<BaseImageView>(R.id.user_avatar), it)
        }
        requireView().findViewById<RelativeLayout>(R.id.replyData).setVisibility(View.VISIBLE)
    }
}
