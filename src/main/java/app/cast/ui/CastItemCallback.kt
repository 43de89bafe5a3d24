package app.cast.ui

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.core.ContentSource
import app.core.Logger2
import app.core.gone
import app.core.show
import com.network.eight.model.ErrorBody
import app.profile.ProfileFragment
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import org.json.JSONObject

/**
 * One callback class serves the cast screen, by mode. Mode 0 re-applies the list padding and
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

            // The participants arrived: the list shows them.
            2 -> {
                owner.binding.lavRecyclerProgress.gone()
                owner.castAdapter.submitList(o as ArrayList<UserEntity>)
            }

            // A message replaces the list, e.g. no participants or no connection.
            3 -> {
                owner.binding.lavRecyclerProgress.gone()
                owner.binding.tvRecyclerMessage.text = o as String?
                owner.binding.tvRecyclerMessage.show()
            }

            // A follow request ended; a non-null message is its error.
            4 -> {
                owner.dismissProgressDialog()
                (o as String?)?.let { Logger2.showToast(Toast.LENGTH_SHORT, it, owner.mContext) }
            }

            5 -> owner.castVm.contentLive.value = o as ArrayList<UserEntity>

            6 -> owner.castVm.messageLive.value = (o as ErrorBody).errorMessage

            else -> {
                // Any other mode needs a UserEntity here. Null or any other type throws.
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
