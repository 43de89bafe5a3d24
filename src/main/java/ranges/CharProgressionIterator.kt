/*
 * Walks char codes from first toward last by step. hasNext is false from the start when step and
 * bounds point opposite ways.
 */
package ranges

class CharProgressionIterator(
    first: Char,
    last: Char,
    private val step: Int
) :
    CharIterator() {
    private val finalElement = last.toInt()
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // On reaching finalElement the iterator clears hasNext instead of stepping past it, so the
        // last char comes out once and any further call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
