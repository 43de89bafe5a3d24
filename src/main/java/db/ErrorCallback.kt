/*
 * Handles failure outcomes on OpenActivity by kind. 0 toasts the message and routes onward with no
 * link. 1 shows a message whose callback finishes the activity. Any other kind finishes it at
 * once.
 */
package db

import android.widget.Toast
import app.core.Logger2
import com.network.eight.ui.OpenActivity

class ErrorCallback(private val activity: OpenActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                Logger2.showToast(Toast.LENGTH_SHORT, p1 as String, activity)
                activity.launchViewModel.routeAfterLogin(null, null)
            }
            1 -> {
                val message = p1 as String?
                Logger2.showMessage(activity, message, FinishCallback(activity, 0))
            }
            else -> activity.finish()
        }
    }
}
