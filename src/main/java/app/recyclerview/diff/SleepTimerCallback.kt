package app.recyclerview.diff

/**
 * Hears the player's sleep timer: each tick as text, then its end.
 */
interface SleepTimerCallback {
    fun onTimerTick(timeInString: String)
    fun onSleepTimerFinished()
}
