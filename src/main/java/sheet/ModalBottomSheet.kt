/*
 * Which text is shown is decided once, in onViewCreated, from type, so type must be set before the
 * sheet is shown. The two stored texts share one branch, where the same type comparison picks the
 * title and the HTML. The connection branch changes only the button's behaviour.
 */
package sheet

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dao.AppPreferences
import app.media.picker.InternetChangeEvent
import app.media.picker.isNetworkAvailable
import com.dorteza.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * One sheet for three texts: "termsOfUse" and "privacyPolicy" show the texts the server's settings
 * stored; any other type (the default) asks for an internet connection, and its button closes the
 * sheet only once the device is online again.
 */
class ModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * Any value other than the two names gives the connection sheet. Being a plain field, it
     * returns to this default when the system recreates the sheet.
     */
    var type: String = "internet"

    private val preferences by inject<AppPreferences>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.sheetTitle)
        val text = view.findViewById<TextView>(R.id.sheetText)
        val button = view.findViewById<TextView>(R.id.sheetButton)
        when (type) {
            "termsOfUse", "privacyPolicy" -> {
                title.setText(if (type == "termsOfUse") R.string.terms_of_use else R.string.privacy_policy)
                val html = if (type == "termsOfUse") preferences.getTermsOfUse() else preferences.getPrivacyPolicy()
                // The stored text is parsed as HTML, so its markup is rendered, not shown as tags.
                text.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                button.setText(R.string.sheet_close)
                button.setOnClickListener { dismiss() }
            }
            else -> {
                title.setText(R.string.no_internet_title)
                text.setText(R.string.no_internet_des)
                button.setText(R.string.try_again)
                button.setOnClickListener {
                    // While still offline, the tap does nothing and the sheet stays open.
                    if (isNetworkAvailable(requireContext())) {
                        // Posted on the default EventBus before dismissing, so subscribers learn
                        // the connection is back.
                        EventBus.getDefault().post(InternetChangeEvent(true))
                        dismiss()
                    }
                }
            }
        }
    }
}
