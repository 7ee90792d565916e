package app.function

import kotlin.Function as Invocable

/**
 * A ternary function type with three generic parameters and a single return type.
 *
 * It declares no method of its own beyond those inherited from [Invocable].
 *
 * @param P1 The type of the first input parameter.
 * @param P2 The type of the second input parameter.
 * @param P3 The type of the third input parameter.
 * @param R The type of the result produced by the function.
 */
interface TernaryFunction<P1, P2, P3, R> : Invocable<R>
