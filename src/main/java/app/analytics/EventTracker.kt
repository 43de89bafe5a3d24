package app.analytics

import android.content.Context
import com.network.eight.model.isUserRegistered
import engagement.EngagementClient

object EventTracker {

    fun Context.trackEvent(eventName: String) {
        // Does nothing when no engagement client instance is available.
        EngagementClient.getInstance(this)?.run {
            val params = HashMap<String, Any>().apply {
                put(
                    "userRegistered", isUserRegistered()
                )
                put("application", "ANDROID")
            }
            pushEvent(params, eventName)
        }
    }

    fun Context.trackEventWithMap(eventName: String, eventMap: HashMap<String, Any>) {
        // Writes into the caller's map, so existing userRegistered and application entries are
        // overwritten.
        eventMap.put(
            "userRegistered", isUserRegistered()
        )
        eventMap.put("application", "ANDROID")
        EngagementClient.getInstance(this)?.pushEvent(eventMap, eventName)
    }

}
