/*
 * Scans forward from startIndex while predicate accepts characters, taking at most max of them,
 * and returns the matched range with the end position. Too few matches throw IncompleteException
 * when the input ran out, or TakeWhileMNException when a rejected character stopped the scan.
 */
package timeparser

import aws.smithy.kotlin.runtime.time.IncompleteException
import aws.smithy.kotlin.runtime.time.TakeWhileMNException
import kotlin.jvm.internal.Lambda

class TakeWhileParser(
    val max: Int,
    val min: Int,
    val predicate: (Char) -> Boolean,
) : Lambda<PageResult<IntRange>>(2), (String, Int) -> PageResult<IntRange> {
    override fun invoke(input: String, startIndex: Int): PageResult<IntRange> {
        // The bounds are checked on every call, not at construction.
        require(max >= min) { "min m=$min cannot be greater than max=$max" }
        requireInput(startIndex, 0, input)

        var i = startIndex
        while (i < input.length && (i - startIndex) < max && predicate(input[i])) {
            i++
        }

        val length = i - startIndex
        // With min and max 4 from index 0: "20a4" stops at 2 and throws TakeWhileMNException,
        // while "20" reaches the end and asks for 2 more characters.
        if (length < min) {
            if (i >= input.length) {
                throw IncompleteException(input, ParseExpectation.ExpectedCount(min - length))
            }
            throw TakeWhileMNException(i, min, input, length)
        }

        return PageResult(i, startIndex until i)
    }
}
