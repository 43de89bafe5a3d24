/*
 * Keeps an in-memory list of deprecated analytics event names, loaded from the event configuration
 * JSON in the app settings, and removes matching events from outgoing batches. loadEventConfigs
 * rebuilds the shared sets under a lock, and filterDeprecatedEvents reads them. Filtering only
 * happens after isFilterEnabled is set to true. Both entry points skip all work while
 * ShieldedObjects.isShielded reports this object, and they pass failures to
 * ShieldedObjects.reportFailure.
 */
package analytics.events

import app.ui.tasks.AppSettingsManager
import app.ui.tasks.CrashReportConfig
import appevents.AppEvent
import fensatix.ShieldedObjects
import org.json.JSONObject
import sdk.AppContextHolder

object EventConfigCache {

    private val eventConfigs = ArrayList<DeprecatedEventConfig>()
    private val deprecatedEventNames = HashSet<String>()
    /**
     * Defaults to false, so filterDeprecatedEvents leaves the list unchanged until something
     * enables the filter.
     */
    var isFilterEnabled: Boolean = false

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (ShieldedObjects.isShielded(EventConfigCache::class.java)) return
        try {
            if (isFilterEnabled.not()) return
            // Filters the caller's list in place. For example, if "a" is deprecated, every event
            // named "a" is dropped and the others keep their order.
            events.removeIf { deprecatedEventNames.contains(it.name) }
        } catch (throwable: Throwable) {
            ShieldedObjects.reportFailure(EventConfigCache::class.java, throwable)
        }
    }

    @Synchronized
    fun loadEventConfigs() {
        if (ShieldedObjects.isShielded(this)) return
        try {
            val appSettings = AppSettingsManager.getAppSettings(AppContextHolder.getAppContext(), false) ?: return
            val json = appSettings.eventConfigsJson
            if (json.isNullOrEmpty()) return
            // The JSON is parsed before the old data is cleared. If the text is malformed, the
            // previous sets stay as they were.
            val jsonObject = JSONObject(json)
            eventConfigs.clear()
            deprecatedEventNames.clear()
            for (eventName in jsonObject.keys()) {
                val config = jsonObject.getJSONObject(eventName) ?: continue
                // With {"a":{"is_deprecated_event":true},"b":{"deprecated_param":[...]}}, "a" goes
                // into deprecatedEventNames and "b" becomes a config entry.
                if (config.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(eventName)
                } else {
                    val deprecatedParamObject = config.optJSONArray("deprecated_param")
                    val deprecatedParams = arrayListOf<String>()
                    eventConfigs.add(DeprecatedEventConfig().apply {
                        this.eventName = eventName
                        this.deprecatedParams = deprecatedParams
                        // An event without a deprecated_param array keeps the empty list assigned
                        // just above.
                        deprecatedParamObject?.let {
                            this.deprecatedParams = CrashReportConfig.parseStringArray(it)
                        }
                    })
                }
            }
        } catch (exception: Exception) {
        } catch (throwable: Throwable) {
            ShieldedObjects.reportFailure(this, throwable)
        }
    }

    private class DeprecatedEventConfig {
        lateinit var eventName: String
        var deprecatedParams: List<String> = emptyList()
    }
}
