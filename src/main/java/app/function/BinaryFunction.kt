package app.function

import kotlin.Function as Invocable

/**
 * A binary function with two generic parameters and a single return type.
 *
 * This interface defines a functional contract that accepts two input parameters ([P1], [P2]) and
 * produces one result ([R]) via the [apply] method.
 *
 * Usage example:
 * ```
 * val adder = object : BinaryFunction<Int, Int, Int> {
 *     override fun apply(param1: Int, param2: Int): Int {
 *         return param1 + param2
 *     }
 * }
 *
 * val sum = adder.apply(5, 7) // sum == 12
 * ```
 *
 * @param P1 The type of the first input parameter.
 * @param P2 The type of the second input parameter.
 * @param R The type of the result produced by the function.
 */
interface BinaryFunction<P1, P2, R> : Invocable<R> {
  /**
   * Applies the function to the provided inputs.
   *
   * @param param1 The first operand or argument.
   * @param param2 The second operand or argument.
   * @return The computed result based on the inputs.
   */
  fun apply(param1: P1, param2: P2): R
}
