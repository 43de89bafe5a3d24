package app.analytics

import android.content.Context
import android.os.Bundle
import app.core.ConfigStore
import app.core.DeviceInfo
import app.core.Logger
import com.network.eight.model.isUserRegistered
import eventlog.AltRectangleClick

object FacebookEventLogger {
    /**
     * Shared with FacebookEventTask and created lazily by whichever logs first.
     */
    var logger: AltRectangleClick? = null

    fun logFacebookEvent(mContext: Context, bundle: Bundle?, eventName: String) {
        if (bundle != null) {
            // The caller's bundle is changed in place, overwriting any advertiseid or user_id
            // entries.
            bundle.apply {
                putString("advertiseid", DeviceInfo.getAdvertiseId())
                if (isUserRegistered()) {
                    putString("user_id", ConfigStore.getUserId())
                }
            }
            logger = logger ?: AltRectangleClick(mContext)
            logger!!.impl.logEvent(bundle, eventName)
        } else {
            // No bundle given: log the event with the default parameters only
            FacebookEventTask(mContext, eventName).invoke()
        }
        // Runs for both branches, so every event is logged locally exactly once.
        Logger.log("FACEBOOK EVENT $eventName", eventName)
    }

}
