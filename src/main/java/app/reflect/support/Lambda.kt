package app.reflect.support

import app.reflect.support.n_2
import java.io.Serializable

/**
 * Arity is fixed at construction. Serializable lets lambda instances be serialized.
 */
internal abstract class Lambda<R>(override val arity: Int) : ArityFunction<R>, Serializable {

    override fun toString(): String = n_2.a.a(this)
}
