/*
 * Single-argument home screen callback whose constructor kind picks the branch. Kind 0 shows a
 * fragment, kind 1 logs the streaming state and refreshes the offer layout, and kind 2 handles an
 * ended session. Other kinds swap the loading dialog for a progress indicator.
 */
package app.home.actions

import android.content.Intent
import androidx.fragment.app.Fragment
import app.core.Logger2
import com.network.eight.R
import com.network.eight.ui.OpenActivity
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda

class HomeEventHandler2(
        val activity: HomeActivity,
        val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(x: Any?) {
        when (kind) {

            1 -> {
                val streaming = x as Boolean?
                Logger2.log("IS STREAMING $streaming", "HOME")
                // The layout is refreshed with true whatever streaming value arrived.
                activity.updateOfferLayout(true)
            }
            // Here x must be a non-null Boolean, or the cast throws; true shows the message first,
            // and false relaunches at once.
            2 -> if (x as Boolean) {
                // OK restarts the app like the else branch.
                Logger2.showMessage(activity, activity.getString(R.string.session_ended_login_again)) {
                    HomeEventHandler2(activity, 2).invoke(false)
                }
            } else {
                // NEW_TASK combined with CLEAR_TASK discards the current task, so Back cannot
                // return to the home screen after the restart.
                activity.startActivity(
                        Intent(activity, OpenActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
            0 -> {
                val fragment = x as Fragment?
                activity.dismissLoadingDialog()
                if (fragment != null) {
                    activity.showFragment(fragment, false)
                }
            }
            else -> {
                x as String?
                activity.dismissLoadingDialog()
                activity.showProgress()
            }
        }
    }
}
