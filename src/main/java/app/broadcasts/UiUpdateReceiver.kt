package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.Logger2

/**
 * BroadcastReceiver for handling UI update actions and invoking a callback with action and extras.
 *
 * @constructor Creates a UiUpdateReceiver with a callback for UI update events.
 * @param onUpdateUIRequired A lambda that takes an action string and a Bundle extras as parameters.
 */
class UiUpdateReceiver(
    private val onUpdateUIRequired: (
        action: String,
        extras: Bundle?,
    ) -> Unit,
) : BroadcastReceiver() {
    /**
     * This method is called when the BroadcastReceiver receives an intent.
     * It examines the action and extracts extras from the intent, then invokes the callback.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // There is no try/catch here, so an exception thrown by the callback leaves onReceive.
        intent?.action?.let { action ->
            when (action) {
                // Handle "songError" and "songSeekComplete" actions without extras
                "songError", "songSeekComplete" -> {
                    // These two actions always pass null, even when the sender attached extras.
                    onUpdateUIRequired(action, null)
                }

                else -> {
                    // Any other action without extras never reaches the callback. Only a log
                    // message is written.
                    intent.extras?.let { extras ->
                        // Handle actions that require extras
                        onUpdateUIRequired(action, extras)
                    } ?: run {
                        // Log a message if extras are missing for an action that requires them
                        Logger2.logMessage("NEED TO PASS EXTRAS IN BROADCAST ACTION")
                    }
                }
            }
        }
    }
}
