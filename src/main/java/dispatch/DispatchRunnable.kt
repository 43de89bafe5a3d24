package dispatch

import android.widget.Toast
import app.core.Logger2
import com.network.eight.R
import com.network.eight.ui.OpenActivity

// Runs one of several deferred actions, selected by kind, on target with argument.
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Kind 29 is OpenActivity's splash timeout: start is still on the splash after its delay, so
     * the user is told to wait.
     */
    override fun run() {
        when (kind) {
            29 -> {
                val activity = target as OpenActivity
                Logger2.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.something_went_wrong_wait_while), activity)
            }
        }
    }
}
