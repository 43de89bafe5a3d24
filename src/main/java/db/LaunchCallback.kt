package db

import android.content.Intent
import com.network.eight.ui.OpenActivity

/** Observer of the launch screen's sign-in event: starts the sign-in intent it carries. */
class LaunchCallback(private val activity: OpenActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        activity.startActivityForResult(p1 as Intent, kind)
    }
}
