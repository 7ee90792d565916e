/*
 * Bottom sheet where the user writes a comment and rates a plant, then sends both through the
 * repository. The opener sets plant before showing it, and the rating bar reports changes to a
 * RatingListener built on this sheet. Sending checks the comment's length and connectivity, then
 * swaps the button for a progress indicator. The result goes to CommentSubmitObserver, which
 * reports through EventBus. Subscriptions are kept in a CompositeDisposable that is disposed in
 * onDestroy.
 */
package app.garden.plant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.picker.setDebouncedClickListener
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.repository.AppRepository
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.fragment_submit_plant_comment_bottom_sheet.*
import org.koin.android.ext.android.inject

class SubmitCommentSheet : BottomSheetDialogFragment() {
    companion object {
        const val NO_STYLE = 0
    }

    private val repository: AppRepository by inject()
    /**
     * Sent with the comment; stays 0 unless something assigns it.
     */
    var rating = 0F

    /**
     * Assigned by the caller right after construction and before show(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var plant: Plant
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AngourBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_submit_plant_comment_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here, not in onDestroyView, cancels a pending submission once the sheet is
        // gone; a disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ratingBar.setOnRatingBarChangeListener(RatingListener(this))
        cancel.setDebouncedClickListener {
            dialog?.dismiss()
        }
        sendCommentButton.setDebouncedClickListener {
            commentTi.error = null
            val comment = commentEt.text.toString()
            when {
                // The range is inclusive: "ab" shows the error, "abc" and a 200-character comment
                // are sent, and 201 characters are rejected.
                comment.length in 3..200 -> {
                    when {
                        isNetworkAvailable(requireActivity()) -> {
                            progressSubmitComment.visibility = View.VISIBLE
                            // INVISIBLE keeps the button's space in the layout while the progress
                            // indicator takes its place, so it cannot be tapped again mid-request.
                            sendCommentButton.visibility = View.INVISIBLE
                            repository.ratePlant(plant.id, comment, rating)
                                .applySchedulers()
                                // The button comes back whether the request succeeds or fails.
                                .doOnTerminate {
                                    progressSubmitComment.visibility = View.GONE
                                    sendCommentButton.visibility = View.VISIBLE
                                }
                                .subscribe(CommentSubmitObserver(disposables))
                        }
                        else -> {
                            // Offline, only a dialog is shown; the typed comment stays in place
                            // for another try.
                            MaterialAlertDialogBuilder(requireActivity(), R.style.RtlMaterialDialog)
                                .setTitle(getString(R.string.ai_no_internet_title))
                                .setMessage(getString(R.string.ai_no_internet))
                                .setPositiveButton("\u0628\u0627\u0634\u0647") { dialog, _ -> dialog.dismiss() }
                                .show()
                        }
                    }
                }
                else -> {
                    // This error was cleared at the start of the click, so a later valid attempt
                    // removes it.
                    commentTi.error = getString(R.string.compeleteCommentBodyFirst)
                }
            }
        }
        bottomSheetTitle.text = getString(R.string.submitComment)
    }
}
