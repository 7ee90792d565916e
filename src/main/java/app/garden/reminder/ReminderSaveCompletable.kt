/*
 * Completable observer that ignores completion. ReminderAlarmObserver subscribes it so the
 * reminder save runs.
 */
package app.garden.reminder

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ReminderSaveCompletable(disposables: CompositeDisposable) : CompletableObserverBase(disposables) {

    override fun onComplete() = Unit
}
