package app.function

import kotlin.Function as Invocable

/**
 * A quaternary function type with four generic parameters and a single return type.
 *
 * It declares no method of its own beyond those inherited from [Invocable].
 *
 * @param P1 The type of the first parameter.
 * @param P2 The type of the second parameter.
 * @param P3 The type of the third parameter.
 * @param P4 The type of the fourth parameter.
 * @param R The type of the result.
 */
interface QuaternaryFunction<P1, P2, P3, P4, R> : Invocable<R>
