package rx.single

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

// Hands the current value to every observer right after it subscribes
abstract class InitialValueObservable<T> : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        // subscribeListener runs before onNext, so the observer is registered before the current
        // value arrives.
        subscribeListener(observer)
        observer.onNext(initialValue)
    }

    abstract val initialValue: T
    abstract fun subscribeListener(observer: Observer<in T>)
}
