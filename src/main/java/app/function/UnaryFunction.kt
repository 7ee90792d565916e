package app.function

import kotlin.Function as Invocable

/**
 * A unary function with one generic parameter and a single return type.
 *
 * This interface defines a simple functional contract that transforms an input value of type [P1]
 * into an output value of type [R].
 *
 * Usage example:
 * ```
 * val doubler = object : UnaryFunction<Int, Int> {
 *     override fun apply(param1: Int): Int = param1 * 2
 * }
 *
 * val result = doubler.apply(21)  // result == 42
 * ```
 *
 * @param P1 The type of the input parameter.
 * @param R The type of the result produced by the function.
 */
interface UnaryFunction<P1, R> : Invocable<R> {
  /**
   * Applies the function to the given input value.
   *
   * @param param1 The input value to be processed.
   * @return The output value produced by the function.
   */
  fun apply(param1: P1): R
}
