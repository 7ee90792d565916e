package app.login

import app.media.picker.CompletableObserverBase
import zb.a_2

/**
 * Ignores completion; the logout in LoginFragment needs only a subscriber.
 */
class IdleObserver(callbackContext: a_2?) : CompletableObserverBase(callbackContext) {
    override fun onSuccess() {}
}
