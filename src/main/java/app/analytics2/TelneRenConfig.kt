/*
 * Holds sets of parameter names: one default set and one per scope. loadTelneRen fills them from
 * the telneRen array in the fetched app settings. Each array entry needs a "key" string and a
 * "value" array. The key "_MTSDK_Default_" goes to defaultTelneRen, and any other key goes to
 * telneRenByScope. The fields are public JVM fields, so readers see whatever the last load left,
 * and enabled is not changed here.
 */
package app.analytics2

import sdkcore.AppContextHolder
import app.ui.tasks.AppSettingsManager
import app.ui.tasks.CrashReportConfig
import fensatix.ShieldedObjects

object TelneRenConfig {

    @kotlin.jvm.JvmField
    var enabled: Boolean = false
    @kotlin.jvm.JvmField
    var defaultTelneRen: HashSet<String> = HashSet()
    @kotlin.jvm.JvmField
    var telneRenByScope: HashMap<String, HashSet<String>> = HashMap()

    // Reads the sensitive parameter lists from the fetched app settings, grouped by scope
    fun loadTelneRen() {
        // When ShieldedObjects.isTracked(this) is true, the load is skipped and the current sets
        // stay as they are.
        if (ShieldedObjects.isTracked(this)) return
        try {
            // Missing settings return before the reset below, so the sets from the previous load
            // are kept.
            val appSettings = AppSettingsManager.getAppSettings(AppContextHolder.getApplicationId(), false) ?: return
            try {
                // Both collections are replaced before parsing, so a reload drops earlier scopes,
                // and a null or empty array leaves both empty.
                defaultTelneRen = HashSet()
                telneRenByScope = HashMap()
                val array = appSettings.telneRen
                if (array == null || array.length() == 0) return
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val hasKey = obj.has("key")
                    val hasValue = obj.has("value")
                    if (hasKey && hasValue) {
                        val scope = obj.getString("key")
                        val paramsArray = obj.getJSONArray("value")
                        if (scope != null && paramsArray != null) {
                            val paramsSet = CrashReportConfig.jsonArrayToSet(paramsArray)
                            if (paramsSet != null) {
                                // A repeated key is overwritten by its later entry; a JSON error
                                // part way through keeps the entries stored before it.
                                if (scope == "_MTSDK_Default_") {
                                    defaultTelneRen = paramsSet
                                } else {
                                    telneRenByScope[scope] = paramsSet
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // parse errors are ignored
            }
        } catch (t: Throwable) {
            // Failures outside the parsing block, such as fetching the settings, go to
            // ShieldedObjects.reportFailure instead of propagating.
            ShieldedObjects.reportFailure(this, t)
        }
    }
}
