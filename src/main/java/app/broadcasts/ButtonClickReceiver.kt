package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.Logger2

/**
 * BroadcastReceiver for handling button click actions and invoking a callback with action and extras.
 *
 * @constructor Creates a ButtonClickReceiver with a callback for button click events.
 * @param buttonClicked A lambda that takes an action string and a Bundle extras as parameters.
 */
class ButtonClickReceiver(
    private val buttonClicked: (
        action: String,
        extras: Bundle?,
    ) -> Unit,
) : BroadcastReceiver() {
    /**
     * This method is called when the BroadcastReceiver receives an intent.
     * It extracts the action and extras from the intent and invokes the callback.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // A null intent or null action skips the callback. Extras are passed through as given and
        // may be null.
        try {
            // Ensure that the intent is not null and has an action
            intent?.action?.let { action ->
                // Trigger the callback with the action and extras
                buttonClicked.invoke(action, intent.extras)
            }
        } catch (e: Exception) {
            // Log any exceptions that occur during processing
            Logger2.logException(e)
        }
    }
}
