/*
 * Orders comparables descending by swapping the arguments. reversed() returns NaturalOrder, so two
 * reversals give back ascending order.
 */
package app.sort

import java.util.Comparator

internal object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
