/*
 * Base for lambdas with arity fixed at construction; toString renders through Kotlin's Reflection
 * helper.
 */
package app.reflect.support

import kotlin.jvm.internal.Reflection
import java.io.Serializable

internal abstract class Lambda<R>(override val arity: Int) : ArityFunction<R>, Serializable {

    override fun toString(): String = Reflection.renderLambdaToString(this)
}
