/*
 * Ends the reminder removal chain: completion does nothing, and errors go to the base class.
 */
package app.garden.plant

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.CompletableObserverBase

class ReminderCleanupDoneAction(
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {
    override fun onComplete() {
    }
}
