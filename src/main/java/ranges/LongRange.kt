/*
 * An inclusive Long range: contains tests both bounds, and all empty ranges (first > last) equal
 * each other and hash to -1.
 */
package ranges

public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive) {

    public operator fun contains(value: Long): Boolean = first <= value && value <= last

    override fun equals(other: Any?): Boolean =
        other is LongRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (first > last) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    public companion object {
        /** An empty range with no elements. */
        public val EMPTY: LongRange = LongRange(1, 0)
    }
}
