package notification

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.profile.ProfileFragment
import kotlinext.LambdaBase

class NotificationCallback(
    val owner: NotificationFragment,
    val type: Int,
) : LambdaBase(1), Function1<Any?, Unit> {

    /**
     * type 0 recomputes padding when the premium flag changes. type 1 opens the profile for a user
     * id. Any other type shows the given fragment.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val streamingActive = p1 as Boolean?
                owner.updatePadding()
            }
            1 -> {
                val userId = p1 as String

                owner.parent.showFragment(ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("userId", userId)
                    }
                }, "profileFragmentTag")
            }
            else -> {
                val fragment = p1 as Fragment
                owner.parent.showContentFragment(fragment, false)
            }
        }
    }
}
