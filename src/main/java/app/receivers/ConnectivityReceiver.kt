package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Routes the session broadcasts: "logoutUser" (isUnauthorized marks a forced logout),
 * "registerUser" (its extras open onboarding), "blockedUser" and "userLoggedIn".
 */
class ConnectivityReceiver(
    private val onLogout: (Boolean) -> Unit,
    private val onRegister: (Bundle) -> Unit,
    private val onBlocked: () -> Unit,
    private val onLoggedIn: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "logoutUser" -> onLogout(intent.getBooleanExtra("isUnauthorized", false))
            "registerUser" -> onRegister(intent.extras ?: Bundle())
            "blockedUser" -> onBlocked()
            "userLoggedIn" -> onLoggedIn()
        }
    }
}
