/*
 * Iterator over an array that moves index upward from zero, one element per next call.
 */
package lambdas

import java.util.NoSuchElementException

class ArrayIterator<T>(@JvmField val array: Array<T>) : Iterator<T> {
    @JvmField
    var index = 0

    override fun hasNext() = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // index++ has already advanced past the end, so stepping back keeps index at
            // array.size after a failed next.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
