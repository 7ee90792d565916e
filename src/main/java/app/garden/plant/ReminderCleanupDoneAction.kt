package app.garden.plant

import app.media.picker.CompletableObserverBase

class ReminderCleanupDoneAction(
    callbackContext: zb.a_2
) : CompletableObserverBase(callbackContext) {
    /**
     * Nothing to do on completion; errors go to the base class because onError is not overridden.
     */
    override fun onComplete() {
    }
}
