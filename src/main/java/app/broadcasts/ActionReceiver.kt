package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.Logger2

/** The action a [ActionReceiver] runs on every broadcast. */
typealias ActionCallback = () -> Unit

/**
 * BroadcastReceiver that listens for actions and invokes a callback when an action is received.
 *
 * @param onAction The callback function to be invoked when an action is received.
 */
class ActionReceiver(
    onAction: ActionCallback,
) : BroadcastReceiver() {
    /**
     * The intent's action and extras are never inspected, so every broadcast this receiver is
     * registered for triggers the callback.
     */
    private val onAction: () -> Unit = onAction

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // Perform the callback action when the receiver receives an intent
        // Handle exceptions and log them if necessary
        try {
            // An exception from the callback is logged and not rethrown.
            onAction()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
