/*
 * Routes values from the hero screen's LiveData streams to HeroShowFragment. The fragment builds
 * one instance per stream, and the action code given at construction picks the branch that runs on
 * every change. Code 0 passes a hero list to showHeroList. Code 1 closes the busy dialog and hands
 * a clicked song to the host activity. Any other code treats the value as the outcome of a
 * subscribe request.
 */
package app.hero

import android.widget.Toast
import app.core.gone
import app.core.show
import app.core.showMessage
import app.core.Logger2.showToast
import com.network.eight.R
import com.network.eight.model.ContentListItem
import com.network.eight.model.SongDataClicked

/**
 * The value is cast to the type each branch expects, so an instance must only observe a stream of
 * that type.
 */
class HeroShowCallback(private val fragment: HeroShowFragment, private val action: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (action) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val it = o as ArrayList<ContentListItem>?
                fragment.showHeroList(it)
            }
            1 -> {
                val it = o as SongDataClicked?
                fragment.dismissDialog()
                fragment.parentActivity.setClickedSong(it!!)
            }
            else -> {
                val it = o as String?
                fragment.binding.apply {
                    // These two lines always run, undoing the spinner that subscribeToHero showed
                    // when the request started.
                    ibHeroShowItemSubscribe.show()
                    pbHeroShowItemSubscribeProgress.gone()
                    // The toast follows the current subscription state and is shown only when the
                    // call succeeded.
                    if (it == null && fragment.subscriptionVm.isSubscribed) {
                        val context = fragment.mContext
                        showToast(Toast.LENGTH_SHORT, context.getString(R.string.subscription_message_1), context)
                    } else if (it == null) {
                        val context = fragment.mContext
                        showToast(Toast.LENGTH_SHORT, context.getString(R.string.subscription_message_2), context)
                    }
                    // A non-null string means a message to show as is; the button icon is left
                    // unchanged.
                    if (it != null) {
                        fragment.mContext.showMessage(it)
                    }
                    if (it == null) {
                        // Success redraws the button icon from isSubscribed.
                        HeroShowFragment.updateSubscribeButton(fragment)
                    }
                }

            }
        }
    }
}
