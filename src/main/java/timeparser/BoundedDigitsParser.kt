/*
 * Parses a run of minDigits to maxDigits decimal digits starting at startIndex and converts the
 * matched range with transform, returning the end position and the number. TakeWhileParser does
 * the scanning, and its short-run failures are rethrown as ParseException with a digit-count
 * message.
 */
package timeparser

import aws.smithy.kotlin.runtime.time.IncompleteException
import aws.smithy.kotlin.runtime.time.ParseException
import aws.smithy.kotlin.runtime.time.TakeWhileMNException

fun BoundedDigitsParser(
    minDigits: Int,
    maxDigits: Int,
    transform: (String, IntRange) -> Int,
): (String, Int) -> PageResult<Number> =
    { input, startIndex ->
        requireInput(startIndex, 0, input)
        try {
            // With both bounds 4 on "2024-01", the range 0 until 4 is matched and transform turns
            // it into 2024 at position 4; a start at or past the end fails in requireInput above,
            // outside the try, so it stays an IncompleteException.
            val pageResult = TakeWhileParser(maxDigits, minDigits, DigitPredicate)(input, startIndex)
            // An empty range is only possible when minDigits is 0 and the first character is
            // rejected by DigitPredicate.
            if (pageResult.value.isEmpty()) {
                throw ParseException(input, "expected integer", startIndex)
            }
            PageResult(pageResult.position, transform(input, pageResult.value))
        } catch (takeWhileException: TakeWhileMNException) {
            throw ParseException(
                input,
                digitsMessage(minDigits, maxDigits, "found ${takeWhileException.c}", takeWhileException.b),
                startIndex,
            )
        } catch (e: IncompleteException) {
            throw ParseException(
                input,
                digitsMessage(minDigits, maxDigits, "${e.b}", minDigits),
                startIndex,
            )
        }
    }
