package utils

import android.os.CountDownTimer
import listeners.ResendCountdownListener
import java.util.Locale

/** The OTP resend wait: ticks every second as "mm:ss" and tells the listener when it ends. */
class ResendCountdownTimer(
    millis: Long,
    var isRunning: Boolean,
    val listener: ResendCountdownListener
) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000L
        listener.onResendTimerTick(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60))
    }

    override fun onFinish() {
        isRunning = false
        listener.onResendTimerFinished()
    }

    fun startTimer() {
        cancel()
        isRunning = true
        start()
    }

    fun stopTimer() {
        cancel()
        isRunning = false
        listener.onTimerCancelled()
    }
}
