package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A receiver that runs onReceive for every broadcast it is registered for.
 */
class BroadcastReceiverWrapper(private val onReceive: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        onReceive()
    }
}
