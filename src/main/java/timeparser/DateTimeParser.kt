/*
 * Builds two parsers from one factory: DateParser reads year-month-day into a DateValue, and
 * TimeParser reads a signed hours[:minutes] value as a count of seconds. Each step starts at the
 * position returned by the previous one, so the parts must come in that order.
 */
package timeparser

val DateParser = DateTimeParserImpl(dateTime = true)

val TimeParser = DateTimeParserImpl(dateTime = false)

private fun DateTimeParserImpl(dateTime: Boolean): (String, Int) -> PageResult<*> =
    if (!dateTime) {
        {
            s: String, startIdx: Int ->
            val sign = UnsignedInt.invoke(s, startIdx) as PageResult<*>
            val hour = fixedDigits(2, 0..24).invoke(s, sign.position) as PageResult<*>
            val afterColon = (literal(CharMatcher(':')).invoke(s, hour.position) as PageResult<*>).position
            // Minutes are parsed only if input remains after the colon; otherwise they count as 0
            // and the result ends at that position.
            val minute = if (afterColon < s.length) {
                fixedDigits(2, 0..59).invoke(s, afterColon) as PageResult<*>
            } else {
                PageResult(afterColon, 0)
            }
            // Offset in seconds, signed by the leading value
            var seconds = (hour.value as Number).toInt() * 3600
            seconds += (minute.value as Number).toInt() * 60
            // Example: hour 5 and minute 30 give 18000 + 1800 = 19800, which is then multiplied by
            // the sign value.
            seconds *= (sign.value as Number).toInt()
            PageResult(minute.position, seconds)
        }
    } else {
        {
            s: String, startIdx: Int ->
            val year = BoundedDigitsParser(4, 4, SubstringIntParser)(s, startIdx)
            val yearValue = year.value.toInt()
            val afterYear = (literal(CharMatcher('-')).invoke(s, year.position) as PageResult<*>).position
            val month = fixedDigits(2, 1..12).invoke(s, afterYear) as PageResult<*>
            val monthValue = (month.value as Number).toInt()
            val afterMonth = (literal(CharMatcher('-')).invoke(s, month.position) as PageResult<*>).position
            val day = fixedDigits(2, 1..31).invoke(s, afterMonth) as PageResult<*>
            val dayValue = (day.value as Number).toInt()
            PageResult(day.position, DateValue(yearValue, monthValue, dayValue))
        }
    }
