/*
 * Takes the app update type for OpenActivity. It either continues to the deferred link fetch or
 * adds AppUpdateFragment to the launch update container. The fragment gets the type name under
 * "type", the key it reads, and the container is made visible.
 */
package db

import android.os.Bundle
import app.core.AppUpdateType
import app.core.FragmentUtils.addFragmentToActivity
import app.core.visible
import com.network.eight.R
import com.network.eight.ui.OpenActivity

class UpdateTypeHandler(private val activity: OpenActivity) : (AppUpdateType?) -> Unit {
    override fun invoke(updateType: AppUpdateType?) {
        // NOT_AVAILABLE skips the prompt and goes straight to the deferred link fetch. Every other
        // type shows AppUpdateFragment.
        return when (updateType) {
            AppUpdateType.NOT_AVAILABLE -> {
                activity.fetchDeferredAppLink()
            }
            else -> {
                // A null type also lands in this branch, where !! throws NullPointerException.
                val type = updateType!!.name
                val fragment = AppUpdateFragment()
                val bundle = Bundle()
                bundle.putString("type", type)
                fragment.arguments = bundle
                activity.addFragmentToActivity(fragment, R.id.fcv_launch_update_fragment_container, null)
                activity.viewBinding.fragmentContainer.visible()
            }
        }
    }
}
