package app.login

import app.media.picker.CompletableObserverBase
import zb.a_2

class SubmitMobileObserver(private val fragment: LoginFragment, callbackContext: a_2?) : CompletableObserverBase(callbackContext) {
    override fun onSuccess() {
        // Once the number is accepted, switch to code entry and start the countdown.
        LoginFragment.resetCodeSection(fragment)
    }
}
