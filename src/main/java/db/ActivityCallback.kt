/*
 * Picks one action by kind. 0 relaunches OpenActivity through startActivityForResult. 1 finishes
 * it. Any other kind shows the argument as a message whose callback, ErrorCallback kind 2,
 * finishes the activity.
 */
package db

import android.content.Intent
import app.core.IntentConfigurer
import app.core.Logger2
import com.network.eight.ui.OpenActivity

class ActivityCallback(private val activity: OpenActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> activity.startActivityForResult(Intent(activity, OpenActivity::class.java).also(IntentConfigurer), -1, null)
            1 -> activity.finish()
            else -> {
                val message = p1 as String?
                Logger2.showMessage(activity, message, ErrorCallback(activity, 2))
            }
        }
    }
}
