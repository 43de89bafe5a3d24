/*
 * Ends OpenActivity. Kind 0 just finishes it, and any other kind first starts the Intent passed as
 * the argument.
 */
package db

import android.content.Intent
import com.network.eight.ui.OpenActivity

class FinishCallback(private val activity: OpenActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                activity.startActivity(p1 as Intent?)
                activity.finish()
            }
        }
    }
}
