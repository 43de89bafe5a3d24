/*
 * A Long progression from start with a fixed step of 1, iterated by LongProgressionIterator.
 */
package ranges

public open class LongProgression(
    start: Long,
    endInclusive: Long
) : Iterable<Long> {
    val first = start
    val step = 1L

    // Aligns the last element to the step, counted from the first element
    val last: Long = if (start < endInclusive) {
        // With a modulus of 1 every remainder is 0, so difference is 0 and last comes out equal to
        // endInclusive. For example, 2 to 9 gives last 9.
        val endMod = endInclusive % 1L
        val endPositive = if (endMod < 0L) endMod + 1L else endMod
        val startMod = start % 1L
        val difference = (endPositive - (if (startMod < 0L) startMod + 1L else startMod)) % 1L
        endInclusive - (if (difference < 0L) difference + 1L else difference)
    } else {
        endInclusive
    }

    override public fun iterator(): Iterator<Long> = LongProgressionIterator(first, last, step)

    companion object {
    }
}
