/*
 * Sends CleverTap events, adding the registration state and the platform tag to every payload;
 * when getDefaultInstance returns no instance, nothing is sent.
 */
package app.analytics

import android.content.Context
import com.network.eight.model.isUserRegistered
import com.clevertap.android.sdk.CleverTapAPI

object EventTracker {

    fun trackEvent(context: Context, eventName: String) {
        CleverTapAPI.getDefaultInstance(context)?.run {
            val params = HashMap<String, Any>().apply {
                put(
                    "userRegistered", isUserRegistered()
                )
                put("application", "ANDROID")
            }
            pushEvent(eventName, params)
        }
    }

    fun trackEventWithMap(context: Context, eventName: String, eventMap: HashMap<String, Any>) {
        // Writes into the caller's map, so these two keys overwrite same-named entries the caller
        // set.
        eventMap.put(
            "userRegistered", isUserRegistered()
        )
        eventMap.put("application", "ANDROID")
        CleverTapAPI.getDefaultInstance(context)?.pushEvent(eventName, eventMap)
    }

}
