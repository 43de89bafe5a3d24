/*
 * A sleep-timer countdown that ticks once per second and formats the time left according to its
 * TimerUnit for the callback. In FORMAT_HMS mode each tick is also posted to AppSession.mainLive,
 * and finishing posts null there. The class does not set isRunning to true itself. Callers set it,
 * and stop() only cancels when it is true.
 */
package app.core

import android.os.CountDownTimer
import android.text.format.DateUtils
import app.core.Logger2.logDebug
import app.core.Logger2.logException
import app.recyclerview.diff.SleepTimerCallback
import java.util.concurrent.TimeUnit

class PlayerConstants(millis: Long, private val format: TimerUnit, private val callback: SleepTimerCallback) : CountDownTimer(millis, DateUtils.SECOND_IN_MILLIS) {

    var isRunning = false
    override fun onTick(millisUntilFinished: Long) {
        try {
            // Each part is padded to two digits. For 3725000 ms, hours 1, minutes 62 % 60 = 2 and
            // seconds 3725 % 60 = 5 give "01:02:05". Hours above 99 keep all their digits.
            var hours: String = TimeUnit.MILLISECONDS.toHours(millisUntilFinished).toString()
            if (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) < 10) {
                hours = "0$hours"
            }
            var minutes = (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60).toString()
            if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60 < 10) {
                minutes = "0$minutes"
            }
            var seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60).toString()
            if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 < 10) {
                seconds = "0$seconds"
            }
            when (format) {
                TimerUnit.FORMAT_HMS -> {
                    val newFormatTime = "$hours:$minutes:$seconds"
                    callback.onTimerTick(newFormatTime)
                    AppSession.mainLive.postValue(newFormatTime)
                }

                // This format has a space after the colon, for example "02: 05". Only FORMAT_HMS
                // is posted to mainLive.
                TimerUnit.FORMAT_MS -> callback.onTimerTick("$minutes: $seconds")

                TimerUnit.FORMAT_S -> callback.onTimerTick(seconds)

                else -> Unit
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onFinish() {
        isRunning = false
        callback.onSleepTimerFinished()
        AppSession.mainLive.postValue(null)
    }

    /**
     * stop() skips cancel() unless isRunning is true, so a timer started without setting that flag
     * keeps ticking.
     */
    fun stop() {
        logDebug("CANCELLING TIMER")
        if (isRunning) cancel()
        isRunning = false
    }

    companion object {
        const val FORMAT_HMS = 0
    }
}

/** How the sleep timer is set (MIN: minutes) and how its ticks are written. */
enum class TimerUnit { MIN, FORMAT_HMS, FORMAT_MS, FORMAT_S }
