/*
 * Logs one Facebook event with only the default parameters: a fresh bundle gets the advertising id
 * and, when the user is registered, the user id.
 */
package app.analytics

import app.core.DeviceInfo
import android.content.Context
import android.os.Bundle
import app.core.EncryptedPrefs
import com.network.eight.model.isUserRegistered
import com.facebook.appevents.AppEventsLogger

internal class FacebookEventTask(
    private val appContext: Context,
    private val eventName: String,
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle().apply {
            putString("advertiseid", DeviceInfo.advertiseId)
            if (isUserRegistered()) {
                putString("user_id", EncryptedPrefs.getUserId())
            }
        }
        // Fills the shared field in FacebookEventLogger only if it is empty, so both paths log
        // through one logger.
        FacebookEventLogger.logger =
            FacebookEventLogger.logger ?: AppEventsLogger.newLogger(appContext)
        FacebookEventLogger.logger!!.logEvent(eventName, bundle)
    }
}
