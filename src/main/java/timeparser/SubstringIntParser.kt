/*
 * Reads the substring covered by range as an Int, throwing NumberFormatException when it is not a
 * number.
 */
package timeparser

val SubstringIntParser: (String, IntRange) -> Int = { input, range: IntRange ->
    input.substring(range).toInt()
}
