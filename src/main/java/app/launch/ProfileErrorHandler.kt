/*
 * Logs an error body in one of two formats picked by the constructor mode; the two shared
 * instances cover modes 0 and 1.
 */
package app.launch

import app.core.Logger2
import com.network.eight.model.ErrorBody

class ProfileErrorHandler(private val mode: Int) : (ErrorBody) -> Unit {


	override fun invoke(error: ErrorBody) {
		// Any other mode logs nothing.
		when (mode) {
			1 -> {
				Logger2.logWithTag("${error.errorCode} ${error.errorMessage}", "User Notification")

			}
			0 -> {
				Logger2.log("My Profile error ${error.errorMessage}")

			}
		}
	}

	companion object {
		@JvmField
		val PROFILE_ERROR = ProfileErrorHandler(0)

		@JvmField
		val NOTIFICATION_ERROR = ProfileErrorHandler(1)

	}
}
