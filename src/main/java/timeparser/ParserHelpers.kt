/*
 * Helpers for the digit parsers: an error-message builder, short constructors for fixed-width
 * digit and literal parsers, and an input-length precondition.
 */
package timeparser

import aws.smithy.kotlin.runtime.time.IncompleteException
import combinators.ParserLambda

fun digitsMessage(
    minDigits: Int,
    maxDigits: Int,
    actualMessage: String,
    expected: Int,
): String {
    // For example, (2, 2, "found x", 2) gives "expected exactly 2 digits; found x".
    val prefix = if (minDigits == maxDigits) "exactly" else "at least"
    return "expected $prefix $expected digits; $actualMessage"
}

fun fixedDigits(n: Int, valueRange: IntRange): DigitsInRangeParser =
    DigitsInRangeParser(n, valueRange)

fun literal(parser: Function2<*, *, *>): ParserLambda = ParserLambda(parser, 2)

fun requireInput(startIndex: Int, count: Int, input: String) {
    // Count 0 requires a character at startIndex; otherwise startIndex + count must not pass the
    // end, so "12" with start 1 and count 2 throws.
    if (if (count == 0) startIndex >= input.length else startIndex + count > input.length) {
        throw IncompleteException(
            input,
            if (count == 0) ParseExpectation.ExpectedEnd else ParseExpectation.ExpectedCount(count),
        )
    }
}
