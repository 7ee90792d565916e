package observer

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import logging2.Logger

/**
 * Subscribes to a background write whose result nobody waits for; a failure is only logged.
 */
class ErrorLogger : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        Logger.logThrowable(e)
    }
}
