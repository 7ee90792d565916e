/*
 * A function interface that exposes its parameter count through arity, on top of Kotlin's
 * FunctionBase.
 */
package app.reflect.support

internal interface ArityFunction<R> : kotlin.jvm.internal.FunctionBase<R> {
    override val arity: Int
}
