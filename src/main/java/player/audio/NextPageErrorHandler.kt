/*
 * Handles a failed next-page load by writing a log line, and ignores the error body.
 */
package player.audio

import app.core.Logger2
import com.network.eight.model.ErrorBody

object NextPageErrorHandler : (ErrorBody) -> Unit {
    override fun invoke(error: ErrorBody) {
        Logger2.log("PUBLISHED CONTENT NEXT PAGE ERROR", "NEXT")
    }
}
