/*
 * Sends WebEngage events and screen views; events gain the registration state and platform tag,
 * written into the caller's map.
 */
package app.analytics

import com.network.eight.model.isUserRegistered
import com.webengage.sdk.android.WebEngage
import java.util.HashMap

object WebEngageTracker {

    /**
     * Read once, when the object is first used.
     */
    val webEngageAnalytics = WebEngage.get().analytics()

    fun trackWebEngageEvent(eventMap: HashMap<String, Any>, eventName: String) {
        eventMap.put(
            "userRegistered", isUserRegistered()
        )
        eventMap.put("application", "ANDROID")
        webEngageAnalytics.track(eventName, eventMap)
    }

    fun trackScreen(name: String) {
        WebEngage.get().analytics().screenNavigated(name)
    }
}
