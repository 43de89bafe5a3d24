/*
 * Maps the received intent's action to one of the two callbacks given at construction.
 */
package al

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Runs the action given for the station broadcast received.
 */
class ActionBroadcastReceiver(
    private val onStationCreated: () -> Unit,
    private val onStationUpdated: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or any other action string, calls neither callback.
        when (intent?.action) {
            "stationCreated" -> onStationCreated()
            "stationUpdated" -> onStationUpdated()
        }
    }
}
