/*
 * Base Single observer mirroring the Completable one: subclasses add onSuccess, subscriptions join
 * the given CompositeDisposable, and errors go through ErrorMapper onto the default EventBus.
 */
package app.media.picker

import errors.ErrorMapper
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

abstract class SingleObserverBase<T : Any>(val compositeDisposable: CompositeDisposable) : SingleObserver<T> {

    override fun onError(e: Throwable) {
        EventBus.getDefault().post(ErrorMapper.map(e))
    }

    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

}
