/*
 * A bottom sheet that asks for feedback on an AI result. Each of its four buttons passes a fixed
 * string ("almost", "correct", "incorrect" or "back") to feedbackListener and then dismisses the
 * sheet. Its checkbox is handled by a ReminderSwitchListener built with this sheet and 0. The
 * caller must assign feedbackListener before any button is clicked.
 */
package app.airesult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.media.picker.setDebouncedClickListener
import app.repository.UserSession
import com.dorteza.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

class AiResultFeedbackSheet : BottomSheetDialogFragment() {


    /**
     * Koin resolves the session only when the Lazy's value is first read.
     */
    val userRepositoryLazy: Lazy<UserSession> = inject()

    /**
     * If this is read before it is assigned, Kotlin throws UninitializedPropertyAccessException
     * when a button is clicked.
     */
    lateinit var feedbackListener: FeedbackListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AngourBottomSheetDialog)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        return inflater.inflate(
            R.layout.fragment_ai_result_feedback_bottom_sheet,
            container, false
        )
    }


    override fun onStart() {
        super.onStart()
        // Open the sheet fully expanded
        requireView().run {
            // The parent view holds the sheet's BottomSheetBehavior, which is switched to expanded
            // as soon as the sheet starts.
            val bottomSheet: View = requireView().parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }


    }

    override fun onDestroyView() {

        super.onDestroyView()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Debounced clicks keep a quick double tap from reporting feedback twice.
        requireView().findViewById<MaterialButton>(R.id.almost_feedback).setDebouncedClickListener {
            feedbackListener.onFeedbackSelected("almost")
            // dialog is null when the fragment is not shown as a dialog, so the !! would throw
            // there.
            dialog!!.dismiss()

        }
        requireView().findViewById<MaterialButton>(R.id.correct_feedback).setDebouncedClickListener {
            feedbackListener.onFeedbackSelected("correct")
            dialog!!.dismiss()

        }
        requireView().findViewById<MaterialButton>(R.id.incorrect_feedback).setDebouncedClickListener {
            feedbackListener.onFeedbackSelected("incorrect")
            dialog!!.dismiss()

        }
        requireView().findViewById<MaterialButton>(R.id.back).setDebouncedClickListener {
            // "back" goes through the same callback as real feedback, so the listener has to tell
            // the two apart by the string.
            feedbackListener.onFeedbackSelected("back")
            dialog!!.dismiss()

        }
        val checkBox= requireView().findViewById<CheckBox>(R.id.checkbox_feedback)

        checkBox.setOnCheckedChangeListener(ReminderSwitchListener(this, 0))


    }
}
