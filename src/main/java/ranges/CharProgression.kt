/*
 * Describes chars from start to endInclusive with a fixed step of 1, iterated by
 * CharProgressionIterator.
 */
package ranges

import progression.getProgressionLastElement

public open class CharProgression(
    start: Char,
    endInclusive: Char
) : Iterable<Char> {
    val first = start
    val step = 1
    val last = getProgressionLastElement(start.toInt(), endInclusive.toInt(), 1).toChar()

    override public fun iterator() = CharProgressionIterator(first, last, step)

    companion object {
    }
}
