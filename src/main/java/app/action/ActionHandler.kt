package app.action

import app.cast.ui.CastFragment
import app.core.FollowLocation
import app.dialogs.BusyDialog
import com.network.eight.R
import com.network.eight.model.UserEntity

/**
 * One callback type serves several call sites; branch picks the case, and receiver, arg0 and arg1
 * must have the types that case casts them to, or a ClassCastException is thrown. The app creates
 * the follow case only (CastFragment); the cases R8 merged in beside it stand in ActionHandler.lib.kt.
 */
class ActionHandler(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(arg0: Any?, arg1: Any?): Any {
        when (branch) {
            else -> {
                // Every branch value other than 0 to 4 lands here.
                val user = arg0 as UserEntity
                // arg1 is only cast, so a non-String argument still throws.
                arg1 as String
                val castFragment = receiver as CastFragment

                // Any open progress dialog is closed before one is reused or created.
                castFragment.dismissProgressDialog()
                if (castFragment.progressDialog == null) {
                    castFragment.progressDialog = BusyDialog(castFragment.requireActivity(), null)
                }
                castFragment.progressDialog?.show()

                val userVm = castFragment.userVm
                val context = castFragment.mContext
                // Fails when castVm has not been initialized yet
                castFragment.castVm
                // The text is chosen from the follow state before toggling.
                val followText = if (user.isFollowing) context.getString(R.string.unfollow) else context.getString(
                    R.string.follow
                )

                userVm.toggleFollow(
                    context,
                    followText,
                    user.userId,
                    user.getFullName(castFragment.mContext),
                    FollowLocation.PARTICIPANTS_PAGE
                )
            }
        }
        return Unit
    }
}
