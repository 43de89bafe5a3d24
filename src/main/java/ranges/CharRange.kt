/*
 * An inclusive char range in which every empty range (first > last) equals every other empty one
 * and hashes to -1.
 */
package ranges

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.toInt() + last.toInt())

    override fun toString(): String = "$first..$last"

    public companion object {
        /** An empty range with no elements. */
        public val EMPTY: CharRange = CharRange(
            1.toChar(),
            0.toChar()
        )
    }

}
