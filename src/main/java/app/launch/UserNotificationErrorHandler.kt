/*
 * Logs an error body's code and message under the User Notification tag.
 */
package app.launch

import app.core.Logger2
import com.network.eight.model.ErrorBody

object UserNotificationErrorHandler : (ErrorBody) -> Unit {
	override fun invoke(error: ErrorBody) {
		Logger2.logWithTag("${error.errorCode} ${error.errorMessage}", "User Notification")
	}
}
