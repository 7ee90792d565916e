package app.media.picker

import errors.ErrorMapper

/**
 * Errors go through ErrorMapper; each subscription joins compositeDisposable and is disposed with
 * it.
 */
abstract class SingleObserverBase<T>(val compositeDisposable: zb.a_2) : yb.o_2<T> {

    override fun a(e: Throwable) {
        oe.b_2.b().f(ErrorMapper.map(e))
    }

    override fun c(d: zb.b_2) {
        compositeDisposable.b(d)
    }

}
