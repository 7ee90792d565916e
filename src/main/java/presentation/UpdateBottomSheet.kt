package presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repository.UserSession
import com.dorteza.R
import com.dorteza.data.model.AppUpdate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

/**
 * Offers a newer version: update opens the app's store page; "later" (only when the update is not
 * forced) stores the update as dismissed so the sheet stays away until a newer version comes.
 */
class UpdateBottomSheet : BottomSheetDialogFragment() {

    lateinit var appUpdate: AppUpdate

    private val userSession by inject<UserSession>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_update, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.updateTitle).text =
            getString(R.string.update_title, appUpdate.versionName)
        view.findViewById<TextView>(R.id.updateDes).text = appUpdate.des
        view.findViewById<View>(R.id.btnUpdate).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        }
        view.findViewById<View>(R.id.btnDismiss).apply {
            visibility = if (isCancelable) View.VISIBLE else View.GONE
            setOnClickListener {
                appUpdate.isDismiss = true
                userSession.saveAppUpdate(appUpdate)
                dismiss()
            }
        }
    }
}
