/*
 * Copies a collection's elements into an array, in the way of Collection.toArray. Both variants
 * size the array from size(), then trust the iterator: if it yields more elements the array grows
 * by about half, and if it yields fewer the result is trimmed or null-terminated. EMPTY_ARRAY is
 * the shared result for empty collections.
 */
package app.collections

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

fun Collection<*>.collectionToArray(): Array<Any?> {
    if (isEmpty()) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var i = 0
    var result = arrayOfNulls<Any?>(size)
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by about 1.5 times, e.g. i = 10 gives (31 ushr 1) = 15; if i * 3 overflows,
            // the result can be no larger than i, so the size is capped at Int.MAX_VALUE - 2, and
            // OutOfMemoryError is thrown once that cap is already reached.
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize) // grow
        } else if (!iterator.hasNext()) {
            // The iterator ran out before the reported size, so the array is trimmed to the i
            // elements actually read.
            return result.copyOf(i)
        }
    }
}

fun Collection<*>.collectionToArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty())
            // Marks the end for callers that passed a non-empty array even though nothing was
            // copied.
            array[0] = null // null-terminate
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty())
            array[0] = null // null-terminate
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize) // grow
        } else if (!iterator.hasNext()) {
            // With the caller's array and spare room, only the slot after the last element is set
            // to null, e.g. 3 elements in a length-5 array set index 3 and leave index 4 as it
            // was.
            if (result === array) {
                array[i] = null // null-terminate
            } else {
                result = result.copyOf(i)
            }
            return result
        }
    }
}
