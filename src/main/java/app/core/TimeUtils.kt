/*
 * Turns epoch-millisecond timestamps, durations and ISO instants into display strings. Most
 * functions catch exceptions, log them and return a fallback such as an empty string, 0 or
 * "00:00".
 */
package app.core

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Time and duration formatting.
 */
object TimeUtils {
    /**
     * Integer division truncates, so 119 seconds ago gives 1, and a future timestamp gives a
     * negative count.
     */
    fun minutesSince(timestamp: Long): Long {
        return try {
            ((System.currentTimeMillis() - timestamp) / 1000 / 60).also {
                Logger.logMessage("DIFF-> $it", "MINS")
            }
        } catch (e: Exception) {
            Logger.logException(e)
            0L
        }
    }

    /**
     * Truncates to whole minutes, so 150 seconds gives "2 mins".
     */
    fun formatSecondsAsMinutes(seconds: Int): String {
        return try {
            "${TimeUnit.SECONDS.toMinutes(seconds.toLong())} mins"
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    /**
     * Progress and max are treated as milliseconds. Zero maps to 0, values from 1 to max are used
     * as they are, and anything else, including fractions below 1 and values past max, is clamped
     * to max. A null max returns 00:00.
     */
    fun formatProgressTime(progress: Float, max: Float?): String {
        var formattedStr = "00:00"
        if (max != null) {
            val longProgress = when {
                progress == 0f -> 0L
                progress in 1f..max -> progress.toLong()
                else -> max.toLong()
            }
            formattedStr = if (longProgress > 0L) {
                try {
                    // For 3,725,000 ms, hours is 1, minutes is 62 % 60 = 2 and seconds is 3725 %
                    // 60 = 5, giving 1:02:05 with hours unpadded.
                    val hours = TimeUnit.MILLISECONDS.toHours(longProgress)
                    val minute = TimeUnit.MILLISECONDS.toMinutes(longProgress) % TimeUnit.HOURS.toMinutes(1L)
                    val second = TimeUnit.MILLISECONDS.toSeconds(longProgress) % TimeUnit.MINUTES.toSeconds(1L)

                    val minStr = if (minute < 10) "0$minute" else "$minute"
                    val secondsStr = if (second < 10) "0$second" else "$second"
                    if (hours > 0) {
                        "$hours:$minStr:$secondsStr"
                    } else {
                        "$minStr:$secondsStr"
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                    "00:00"
                }
            } else "00:00"
        }
        return formattedStr
    }

    fun formatDate(timestamp: Long): String {
        return try {
            // Locale.ENGLISH keeps month abbreviations in English whatever the device locale; the
            // device's default time zone applies.
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date(timestamp))
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    /**
     * Hours wrap at 24, so 90,061,000 ms (25h 1m 1s) shows as 1:01:01; zero or negative durations
     * stay 00:00.
     */
    fun formatDuration(durationInMilliSec: Long): String {
        var formattedStr = "00:00"
        if (durationInMilliSec > 0L) {
            try {
                val durationInSec: Long = durationInMilliSec / 1000
                val sec: Long = durationInSec % 60
                val secondsStr = if (sec < 10) "0$sec" else "$sec"

                val min: Long = durationInSec / 60 % 60
                val minStr = if (min < 10) "0$min" else "$min"

                val hours: Long = (durationInSec / 3600) % 24
                formattedStr = if (hours > 0) {
                    "$hours:$minStr:$secondsStr"
                } else {
                    "$minStr:$secondsStr"
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        return formattedStr
    }

    fun timeAgo(timestamp: Long): String {
        val startDate = System.currentTimeMillis()

        // The absolute difference makes past and future timestamps read the same, and each unit
        // comes from the previous one by integer division.
        val diff = TimeUnit.MILLISECONDS.toMillis(abs(startDate - timestamp))

        val diffCalendar = Calendar.getInstance()
        diffCalendar.timeInMillis = diff
        val seconds = diff / 1000.toLong()
        val minute: Long = seconds / 60
        val hours: Long = minute / 60
        val day: Long = hours / 24
        val week: Long = day / 7

        // Weeks are shown only from 2 weeks on, so 10 days reads "10d ago" and 14 days reads "2wk
        // ago". Below a minute, seconds are shown, using the singular form only for exactly 1.
        return when {
            week > 1 -> "${week}wk ago"
            day > 0 -> "${day}d ago"
            hours > 0 -> "${hours}hrs ago"
            minute > 0 -> if (minute == 1L) "${minute}min ago" else "${minute}mins ago"
            else -> if (seconds == 1L) "${seconds}second ago" else "${seconds}seconds ago"
        }
    }

    fun formatUtcDate(dateTimeInUtc: String): String {
        return try {
            // Parses an ISO-8601 instant ending in Z and shifts it to the device's current offset
            // before formatting the date. Unparsable input gives an empty string.
            Instant.parse(dateTimeInUtc).atOffset(OffsetDateTime.now().offset)
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }
}
