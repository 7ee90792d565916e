package app.media.picker

import androidx.lifecycle.n_2
import androidx.lifecycle.t_2
import androidx.lifecycle.u_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Observers are wrapped in ComposedCallback; j marks pending before delegating.
 */
class SingleLiveEvent<T> : t_2<T>() {

    val pending = AtomicBoolean(false)

    override fun e(owner: n_2, observer: u_2<in T>) {
        super.e(owner, ComposedCallback(this, observer))
    }

    override fun j(o: T?) {
        // Set before super.j so the flag is already true when observers are reached.
        pending.set(true)
        super.j(o)
    }

}
