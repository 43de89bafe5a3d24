package notification

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.core.Logger2.showToast
import app.profile.ProfileFragment
import kotlin.jvm.internal.Lambda

class NotificationCallback(
    val owner: NotificationFragment,
    val type: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * type 0 recomputes padding when the premium flag changes. type 1 opens the profile for a user
     * id. type 3 shows a follow request's message. Any other type shows the given fragment.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val streamingActive = p1 as Boolean?
                owner.updatePadding()
            }
            1 -> {
                val userId = p1 as String

                owner.parent.addFragmentWithTag(ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("userId", userId)
                    }
                }, "profileFragmentTag")
            }
            3 -> (p1 as String?)?.let { owner.mContext.showToast(Toast.LENGTH_SHORT, it) }
            else -> {
                val fragment = p1 as Fragment
                owner.parent.showFragment(fragment, false)
            }
        }
    }
}
