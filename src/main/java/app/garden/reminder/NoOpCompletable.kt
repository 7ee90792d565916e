package app.garden.reminder

import app.media.picker.CompletableObserverBase

/**
 * Completion is ignored; only the subscription's side effect matters.
 */
class NoOpCompletable(disposables: zb.a_2) : CompletableObserverBase(disposables) {

    override fun b() = Unit
}
