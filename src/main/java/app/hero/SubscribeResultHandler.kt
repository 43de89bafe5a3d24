/*
 * Acts as a callback that takes a nullable reason: kind 0 dismisses the fragment's dialog and
 * shows a short toast, and any other kind hides the subscribe progress bar, then updates the
 * subscribe button.
 */
package app.hero

import android.widget.Toast
import app.core.Logger2
import app.core.gone
import app.core.hide
import com.network.eight.R

class SubscribeResultHandler(
    val fragment: HeroShowFragment,
    val kind: Int, // 0 = dismiss and show a message; else = update the subscribe views
) : (kotlin.String?) -> kotlin.Unit {

    override operator fun invoke(reason: kotlin.String?) {
        when (kind) {
            0 -> {
                fragment.dismissDialog()
                Logger2.showToast(Toast.LENGTH_SHORT,
                    fragment.getString(R.string.play_store_not_installed),
                    fragment.mContext,
                )
                // Returning here keeps kind 0 from touching the subscribe views below.
                return
            }
        }
        val binding = fragment.binding
        binding.pbHeroShowItemSubscribeProgress.gone()
        // A non-null reason hides the button, and null refreshes it.
        if (reason != null) {
            binding.ibHeroShowItemSubscribe.hide()
        } else {
            HeroShowFragment.updateSubscribeButton(fragment)
        }
    }
}
