/*
 * Int and Long range helpers: clamping to half the Long range, re-stepping an IntRange, and
 * building a half-open range.
 */
package ranges

/** Clamps the value into the range from -(Long.MAX_VALUE / 2) to Long.MAX_VALUE / 2. */
public fun coerceInHalfLongRange(value: Long): Long {
    if (value < -4611686018427387903L) {
        return -4611686018427387903L
    }
    if (value > 4611686018427387903L) {
        return 4611686018427387903L
    }
    return value
}

public infix fun IntRange.step(step: Int): IntProgression {
    val isPositive = step > 0
    if (!isPositive) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
    // The new step takes the sign of this range's own step, so the progression keeps its
    // direction.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public infix fun Int.until(to: Int): IntRange {
    // For Int.MIN_VALUE, to - 1 would overflow and wrap to Int.MAX_VALUE, so EMPTY is returned
    // instead. Example: 3 until 3 gives 3..2, which is empty.
    if (to <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(this, to - 1)
}
