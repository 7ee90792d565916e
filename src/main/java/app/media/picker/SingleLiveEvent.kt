package app.media.picker

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Observers are wrapped in ComposedCallback; setValue marks pending before delegating.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    @JvmField
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, ComposedCallback(this, observer))
    }

    override fun setValue(value: T?) {
        // Set before super.setValue so the flag is already true when observers are reached.
        pending.set(true)
        super.setValue(value)
    }

}
