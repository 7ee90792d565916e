/*
 * Iterates an array in order, moving index forward on each next call.
 */
package app.reflect.support

internal class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {

    var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that index stays at array.size after a failed next.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
