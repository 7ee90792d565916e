/*
 * Completable observer that ignores completion. AlarmCancelObserver uses it for the reminder
 * delete, whose result nothing reads.
 */
package app.garden.reminder

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class NoOpCompletable(disposables: CompositeDisposable) : CompletableObserverBase(disposables) {

    override fun onComplete() = Unit
}
