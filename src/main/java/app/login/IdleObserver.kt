/*
 * Completable observer that does nothing on completion; any other handling comes from
 * CompletableObserverBase.
 */
package app.login

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class IdleObserver(disposables: CompositeDisposable) : CompletableObserverBase(disposables) {
    override fun onComplete() {}
}
