/*
 * Receives user-load results by mode: mode 0 gets a UserEntity and binds it, and any other mode
 * gets an optional error message. Both modes dismiss the loading dialog first, and a null message
 * shows nothing.
 */
package app.profile

import app.core.Logger2.showOkDialog
import com.network.eight.model.UserEntity

class ProfileUserHandler(
    private val fragment: ProfileFragment,
    private val mode: Int
) : (Any?) -> Unit by {
    when (mode) {
        0 -> {
            val profile = it as UserEntity
            fragment.dismissLoadingDialog()
            fragment.bindUserData(profile)
        }

        else -> {
            val msg = it as String?
            fragment.dismissLoadingDialog()
            msg?.let {
                fragment.mContext.showOkDialog(it)
            }
        }
    }
}
