/*
 * A bottom sheet that inflates fragment_ai_good_image_bottom_sheet in the AngourBottomSheetDialog
 * style and opens fully expanded. It adds no view logic of its own.
 */
package app.airesult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.repository.UserSession
import com.dorteza.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class AiGoodImageSheet : BottomSheetDialogFragment() {

    private val userRepository: UserSession by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.AngourBottomSheetDialog)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        return inflater.inflate(
            R.layout.fragment_ai_good_image_bottom_sheet,
            container, false
        )
    }


    override fun onStart() {
        super.onStart()
        // Open the sheet fully expanded
        requireView().run {
            // The parent of this fragment's view is the sheet container that carries the
            // BottomSheetBehavior. BottomSheetBehavior.from throws if that view has none.
            val bottomSheet: View = requireView().parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }


    }

    override fun onDestroyView() {

        super.onDestroyView()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }




}
