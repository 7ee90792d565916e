package app.garden.reminder

import app.media.picker.CompletableObserverBase

/**
 * Save completion needs no follow-up.
 */
class ReminderSaveCompletable(disposables: zb.a_2) : CompletableObserverBase(disposables) {

    override fun b() = Unit
}
