package sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.dao.AppPreferences
import com.dorteza.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

/**
 * A text sheet: type "privacyPolicy" or "termsOfUse" shows that text as the server's settings stored
 * it; any other type shows the no-internet message.
 */
class ModalBottomSheet : BottomSheetDialogFragment() {
    var type: String = ""
    private val appPreferences: AppPreferences by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.sheet_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text = when (type) {
            "privacyPolicy" -> appPreferences.getPrivacyPolicy()
            "termsOfUse" -> appPreferences.getTermsOfUse()
            else -> getString(R.string.no_internet_sheet)
        }
        view.findViewById<TextView>(R.id.sheetText).text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
