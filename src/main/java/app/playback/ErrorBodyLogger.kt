/*
 * Logs an ErrorBody's message at info level: mode 0 logs it bare, and any other mode prefixes it
 * with a play-count failure text; the companion keeps one shared instance per mode.
 */
package app.playback

import com.network.eight.model.ErrorBody
import app.core.Logger2

class ErrorBodyLogger(private val mode: Int) : Function1<ErrorBody, Unit> {

    companion object {
        val errorLogger: ErrorBodyLogger = ErrorBodyLogger(mode = 0)
        val playCountErrorLogger: ErrorBodyLogger = ErrorBodyLogger(mode = 1)
    }

    override fun invoke(error: ErrorBody) {
        when (mode) {
            0 -> Logger2.info(error.errorMessage)
            else -> Logger2.info("Update stream played count failed ${error.errorMessage}")
        }
    }
}
