package rx.single

import reactive.EventObserver
import reactive.EventSource

// Hands the current value to every observer right after it subscribes
abstract class ValueSingle<T> : EventSource<T>() {

    override fun subscribeObserver(observer: EventObserver<in T>) {
        // subscribeActual runs before onNext, so the observer is registered before the current
        // value arrives.
        subscribeActual(observer)
        observer.onNext(value)
    }

    abstract val value: T
    abstract fun subscribeActual(observer: EventObserver<in T>)
}
