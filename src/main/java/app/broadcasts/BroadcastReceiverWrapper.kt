package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Runs onReceive for each broadcast it is registered for. A one-argument onReceive gets the
 * broadcast's "isUnauthorized" extra (a forced logout).
 */
class BroadcastReceiverWrapper(private val onReceive: Function<Unit>) : BroadcastReceiver() {
    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (onReceive is Function0<*>) (onReceive as () -> Unit)()
        else (onReceive as (Boolean) -> Unit)(intent?.getBooleanExtra("isUnauthorized", false) ?: false)
    }
}
