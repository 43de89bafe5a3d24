package listeners

/** Callbacks of the OTP resend countdown (ResendCountdownTimer). */
interface ResendCountdownListener {
    fun onTimerCancelled()
    fun onResendTimerFinished()
    fun onResendTimerTick(timeInString: String)
}
