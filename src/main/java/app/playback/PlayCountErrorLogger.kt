/*
 * Logs a failed play-count update with the ErrorBody's message; the companion holds one shared
 * instance that can be passed as an error callback.
 */
package app.playback

import com.network.eight.model.ErrorBody
import app.core.Logger2

class PlayCountErrorLogger(arity: Int) : Function1<ErrorBody, Unit> {

    companion object {
        val instance: PlayCountErrorLogger = PlayCountErrorLogger(arity = 1)
    }

    override fun invoke(error: ErrorBody) {
        Logger2.info("Update stream played count failed ${error.errorMessage}")
    }
}
