/*
 * Logs Facebook app events, adding the advertising id and, for registered users, the user id to
 * the event bundle; the AppEventsLogger is created on first use and shared with FacebookEventTask
 * through the logger field.
 */
package app.analytics

import app.core.DeviceInfo
import android.content.Context
import android.os.Bundle
import app.core.EncryptedPrefs
import app.core.Logger
import com.network.eight.model.isUserRegistered
import com.facebook.appevents.AppEventsLogger

object FacebookEventLogger {
    var logger: AppEventsLogger? = null

    fun logFacebookEvent(mContext: Context, bundle: Bundle?, eventName: String) {
        if (bundle != null) {
            bundle.apply {
                putString("advertiseid", DeviceInfo.advertiseId)
                if (isUserRegistered()) {
                    putString("user_id", EncryptedPrefs.getUserId())
                }
            }
            logger = logger ?: AppEventsLogger.newLogger(mContext)
            logger!!.logEvent(eventName, bundle)
        } else {
            // No bundle given: log the event with the default parameters only
            FacebookEventTask(mContext, eventName).invoke()
        }
        // Runs on both branches, after the event has been handed to Facebook.
        Logger.log("FACEBOOK EVENT $eventName", eventName)
    }

}
