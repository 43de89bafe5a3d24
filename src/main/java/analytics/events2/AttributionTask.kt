/*
 * Runnable that does one of two jobs, chosen by which constructor built it. The two-argument form
 * sends an install event once per key, using a timestamp in shared preferences to tell whether the
 * key has been handled. The three-argument form loads gatekeepers through GatekeeperManager, saves
 * them in two places and then ends the manager's fetch. Failures in the install branch go to
 * ShieldedObjects.reportFailure instead of being thrown.
 */
package analytics.events2

import android.content.Context
import app.ui.tasks.GatekeeperManager
import fensatix.ShieldedObjects

class AttributionTask : Runnable {
    // 0 sends the one-time on-device install ping; any other value fetches and stores the app gatekeepers.
    val mode: Int
    val context: Context
    val prefsName: String
    val key: String

    /**
     * Install-ping form: mode 0, with a fixed preferences file name.
     */
    constructor(context: Context, key: String) {
        this.mode = 0
        this.context = context
        this.prefsName = "com.facebook.sdk.attributionTracking"
        this.key = key
    }

    /**
     * Gatekeeper form: prefsName goes to GatekeeperManager.storeGatekeepers, and key names the
     * entry in the gatekeeper preferences file.
     */
    constructor(context: Context, prefsName: String, key: String) {
        this.mode = 1
        this.prefsName = prefsName
        this.context = context
        this.key = key
    }

    override fun run() {
        when (mode) {
            0 -> {
                if (ShieldedObjects.isTracked(AutoLogGuard::class.java)) return
                try {
                    val prefs = context.getSharedPreferences(prefsName, 0)
                    val pingKey = "pingForOnDevice${key}"
                    // An absent entry reads as 0, meaning no ping yet for this key; any earlier
                    // run leaves a nonzero timestamp, so the event goes out at most once per key.
                    if (prefs.getLong(pingKey, 0) == 0L) {
                        if (!ShieldedObjects.isTracked(EventLogger::class.java)) {
                            try {
                                EventLogger.sendEvents(
                                    EventLogger.EventType.MOBILE_APP_INSTALL,
                                    key,
                                    emptyList()
                                )
                            } catch (t: Throwable) {
                                ShieldedObjects.reportFailure(EventLogger::class.java, t)
                            }
                        }
                        // Reached whether the send ran, was skipped or threw, so later runs never
                        // try this key again.
                        prefs.edit().putLong(pingKey, System.currentTimeMillis()).apply()
                    }
                } catch (t: Throwable) {
                    ShieldedObjects.reportFailure(AutoLogGuard::class.java, t)
                }
            }
            else -> {
                val gatekeepers = GatekeeperManager.loadGatekeepers()
                // An empty result leaves the stored gatekeepers and lastFetchTime unchanged.
                if (gatekeepers.length() != 0) {
                    GatekeeperManager.storeGatekeepers(prefsName, gatekeepers)
                    val prefs = context.getSharedPreferences(
                        "com.facebook.internal.preferences.APP_GATEKEEPERS",
                        0
                    )
                    prefs.edit().putString(key, gatekeepers.toString()).apply()
                    GatekeeperManager.lastFetchTime = System.currentTimeMillis()
                }
                // Runs whether or not anything was stored, clearing pending work and allowing the
                // next fetch.
                GatekeeperManager.clearPending()
                GatekeeperManager.isFetching.set(false)
            }
        }
    }
}
