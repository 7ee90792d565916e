package app.login

import app.media.picker.CompletableObserverBase
import zb.a_2

class ResendCodeObserver(private val fragment: LoginFragment, callbackContext: a_2?) : CompletableObserverBase(callbackContext) {
    override fun onSuccess() {
        // A resent code clears the entry field and restarts the countdown.
        LoginFragment.resetCodeSection(fragment)
    }
}
