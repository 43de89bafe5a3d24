/*
 * Runs one of two avatar actions chosen by mode. Mode 0 hides the activity's fragment container.
 * Any other mode opens DisplayPictureFragment when the user has an avatar, and otherwise shows a
 * no-picture dialog.
 */
package app.profile

import android.os.Bundle
import app.core.Logger2.showOkDialog
import ui.profile.fans.DisplayPictureFragment
import com.network.eight.R

class ProfileAvatarAction(
    private val fragment: ProfileFragment,
    private val mode: Int
) : () -> Unit by {
    when (mode) {
        0 -> {
            val activity = fragment.parentActivity
            activity.toggleFragmentContainer(false)
        }

        else -> {
            val viewModel = fragment.profileVm
            // The avatar only decides whether the fragment is built; the whole userData is what
            // gets passed as the Parcelable.
            val fragmentToLaunch = viewModel.userData?.avatar?.let { _ ->
                DisplayPictureFragment().apply {
                    val bundle = Bundle()
                    bundle.putParcelable("data", viewModel.userData)
                    arguments = bundle
                }
            }
            if (fragmentToLaunch != null) {
                fragment.showFragmentContainer(fragmentToLaunch)
            } else {
                fragment.mContext.showOkDialog(fragment.getString(R.string.user_has_no_profile_picture))
            }
        }
    }
}
