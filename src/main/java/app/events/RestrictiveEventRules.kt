/*
 * Parses the restrictive-rule JSON from app settings into an in-memory list of rules and a set of
 * event names, then answers lookups of a rule type by event name and parameter key. updateRules
 * must run before getMatchedRuleType can match anything. Both entry points return early when
 * ShieldedObjects reports this object disabled, and both hand any Throwable to
 * ShieldedObjects.handleThrowable. The rule list and the name set are shared state on this
 * singleton, and each successful update rebuilds them.
 */
package app.events

import android.util.Log
import app.ui.tasks.AppSettingsManager
import app.ui.tasks.CrashReportConfig
import core.AppContextHolder
import fensatix.ShieldedObjects
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveEventRules {
    /**
     * Rebuilt by updateRules; getMatchedRuleType iterates a copy of it rather than the list
     * itself.
     */
    val restrictiveRules = mutableListOf<RestrictiveRule>()
    var enabled: Boolean = false
    /**
     * Names of events whose JSON entry has a "process_event_name" key, whether or not that entry
     * also has restrictive params.
     */
    val processEventNames: MutableSet<String> = CopyOnWriteArraySet()
    val tag = RestrictiveEventRules::class.java.canonicalName

    class RestrictiveRule {
        lateinit var eventName: String
        lateinit var restrictiveParams: Map<String, String>
    }

    fun updateRules() {
        if (ShieldedObjects.isDisabled(this)) return
        try {
            try {
                val jsonString = AppSettingsManager.getAppSettings(
                    AppContextHolder.getApplicationContext(),
                    false
                )?.restrictiveRulesJson ?: return
                // Null settings, a null JSON string or an empty one all return before the clear
                // below, so the previous rules stay in effect.
                if (jsonString.isEmpty()) return
                val restrictiveRulesJsonObject = JSONObject(jsonString)
                // Clearing happens only after the JSON parses, so a malformed string keeps the old
                // rules; a failure later inside the loop leaves a partial set.
                restrictiveRules.clear()
                processEventNames.clear()
                val eventNames: Iterator<String> = restrictiveRulesJsonObject.keys()

                while (eventNames.hasNext()) {
                    val eventName = eventNames.next()
                    // getJSONObject throws if the value is not an object; the catch below then
                    // silently stops processing the remaining keys.
                    val eventInfo = restrictiveRulesJsonObject.getJSONObject(eventName)
                    if (eventInfo != null) {
                        val restrictiveParams =
                            eventInfo.optJSONObject("restrictive_param")
                        val rule = RestrictiveRule()
                        rule.eventName = eventName
                        rule.restrictiveParams = HashMap()
                        // Only entries with "restrictive_param" become rules, e.g.
                        // {"purchase":{"restrictive_param":{"card":"1"}}} yields a rule for
                        // purchase mapping card to "1".
                        if (restrictiveParams != null) {
                            rule.restrictiveParams =
                                CrashReportConfig.jsonToStringMap(restrictiveParams)
                            restrictiveRules.add(rule)
                        }
                        if (eventInfo.has("process_event_name")) {
                            processEventNames.add(eventName)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        } catch (throwable: Throwable) {
            ShieldedObjects.handleThrowable(this, throwable)
        }
    }

    /**
     * Returns the type string for the first rule whose event name and parameter key both match, or
     * null; with the rule above, ("purchase","card") gives "1" and ("purchase","email") gives
     * null.
     */
    fun getMatchedRuleType(eventName: String?, paramKey: String?): String? {
        if (ShieldedObjects.isDisabled(this)) return null
        try {
            try {
                for (rule in ArrayList(restrictiveRules)) {
                    if (eventName == rule.eventName) {
                        for (key in rule.restrictiveParams.keys) {
                            if (paramKey == key) {
                                return rule.restrictiveParams[key]
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                Log.w(tag, "getMatchedRuleType failed", exception)
            }
            return null
        } catch (throwable: Throwable) {
            ShieldedObjects.handleThrowable(this, throwable)
            return null
        }
    }

}
