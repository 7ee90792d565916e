/*
 * When a resend request completes, calls LoginFragment.resetCodeSection to clear the code section
 * and restart the 60-second countdown.
 */
package app.login

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ResendCodeObserver(private val fragment: LoginFragment, disposables: CompositeDisposable) : CompletableObserverBase(disposables) {
    override fun onComplete() {
        LoginFragment.resetCodeSection(fragment)
    }
}
