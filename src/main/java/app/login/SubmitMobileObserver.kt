/*
 * When the first OTP request completes, calls LoginFragment.resetCodeSection to hide the mobile
 * section, show the code section and start the resend countdown.
 */
package app.login

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SubmitMobileObserver(private val fragment: LoginFragment, disposables: CompositeDisposable) : CompletableObserverBase(disposables) {
    override fun onComplete() {
        LoginFragment.resetCodeSection(fragment)
    }
}
