package app.login

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SubmitMobileObserver(private val fragment: LoginFragment, callbackContext: CompositeDisposable) : CompletableObserverBase(callbackContext) {
    override fun onComplete() {
        // Once the number is accepted, switch to code entry and start the countdown.
        LoginFragment.resetCodeSection(fragment)
    }
}
