package app.cast.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.ContentSource
import app.profile.ProfileFragment
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import org.json.JSONObject

/**
 * One callback class serves two roles chosen by mode. Mode 0 re-applies the list padding and
 * ignores its argument.
 */
class CastItemCallback(
    private val owner: CastFragment,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                owner.updatePadding()
                Unit
            }

            else -> {
                // Any mode other than 0 needs a UserEntity here. Null or any other type throws.
                val user = o as UserEntity
                if (isUserRegistered()) {
                    val activity = owner.parentActivity
                    val fragment: Fragment = ProfileFragment()
                    val bundle = Bundle()
                    // The profile receives only the id, under the "userId" key.
                    bundle.putString("userId", user.userId)
                    fragment.arguments = bundle
                    activity.addFragmentWithTag(fragment, "profileFragmentTag")
                } else {
                    // Fails while the activity is not attached yet
                    owner.parentActivity
                    // Only the payload is built for unregistered users; nothing is shown
                    JSONObject().apply {
                        put("source", ContentSource.CAST_LIST)
                        put("content_title", owner.castVm.contentData.name)
                    }
                }
            }
        }
    }
}
