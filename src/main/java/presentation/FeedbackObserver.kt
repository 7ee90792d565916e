package presentation

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** An AI feedback sent to the server; errors go through the base's error event. */
class FeedbackObserver(disposables: CompositeDisposable) : CompletableObserverBase(disposables) {
    override fun onComplete() {}
}
