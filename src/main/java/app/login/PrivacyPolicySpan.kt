/*
 * Clickable text span that, when tapped, shows a ModalBottomSheet of type "privacyPolicy" through
 * the host activity's support fragment manager. Its draw state keeps ClickableSpan's default link
 * styling but turns the underline off.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import sheet.ModalBottomSheet

class PrivacyPolicySpan(private val fragment: LoginFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val modalBottomSheet = ModalBottomSheet()
        modalBottomSheet.type = "privacyPolicy"
        modalBottomSheet.show(fragment.requireActivity().supportFragmentManager, "ModalBottomSheet")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
