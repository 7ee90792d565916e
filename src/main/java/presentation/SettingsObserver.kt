package presentation

import app.media.picker.CompletableObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The start-up settings fetch: the settings are stored by the session, nothing is left to do. */
class SettingsObserver(disposables: CompositeDisposable) : CompletableObserverBase(disposables) {
    override fun onComplete() {}
}
