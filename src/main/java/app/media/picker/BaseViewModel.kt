package app.media.picker

import androidx.lifecycle.g0_2
import androidx.lifecycle.t_2

abstract class BaseViewModel() : g0_2() {

    val disposables = zb.a_2(0)
    val loading = t_2<Boolean>()

    /**
     * Built here only for its constructor's side effects.
     */
    init {
        // Created for its construction only; the instance is not kept.
        SingleLiveEvent<Any>()
    }

    override fun c() {
        // Disposes all tracked subscriptions.
        val d = disposables
        // Checked again under the lock, since another thread may finish first.
        if (!d.t) {
            val resources = synchronized(d) {
                if (d.t) {
                    return
                }
                // Taking the set and nulling it under the lock means this method hands it to d.c
                // once; later calls pass null.
                val current = d.u as mc.d_2<zb.b_2>?
                d.u = null
                current
            }
            d.c(resources)
        }
    }

}
