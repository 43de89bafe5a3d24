package app.analytics

import android.content.Context
import android.os.Bundle
import app.core.ConfigStore
import app.core.DeviceInfo
import com.network.eight.model.isUserRegistered
import eventlog.AltRectangleClick

internal class FacebookEventTask(
    private val appContext: Context,
    private val eventName: String,
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle().apply {
            putString("advertiseid", DeviceInfo.getAdvertiseId())
            // user_id is only added for registered users.
            if (isUserRegistered()) {
                putString("user_id", ConfigStore.getUserId())
            }
        }
        // Creates the shared logger on first use; later calls reuse the one held by
        // FacebookEventLogger.
        FacebookEventLogger.logger =
            FacebookEventLogger.logger ?: AltRectangleClick(appContext)
        FacebookEventLogger.logger!!.impl.logEvent(bundle, eventName)
    }
}
