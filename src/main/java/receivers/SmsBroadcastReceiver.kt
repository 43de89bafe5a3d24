package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * LoginActivity's receiver of the login results: "userLoggedIn" runs loggedInBlock, "registerUser"
 * (a new user) runs loggedOutBlock with the broadcast's extras (type and data).
 */
class SmsBroadcastReceiver(
    private val loggedInBlock: () -> Unit,
    private val loggedOutBlock: (Bundle?) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "userLoggedIn" -> loggedInBlock()
            "registerUser" -> loggedOutBlock(intent.extras)
        }
    }
}
