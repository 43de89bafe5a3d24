/*
 * No-argument home screen action selected by kind. Kind 0 offers the premium prompt from the home
 * source, and any other kind opens the notifications screen and hides the trending sheet.
 */
package app.home.actions

import app.analytics.trackEventAllChannels
import com.network.eight.ui.home.PremiumDialogAction
import app.core.ContentSource
import com.network.eight.model.isUserPremium
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda
import notification.NotificationFragment

class HomeNavigationHandler(
        val activity: HomeActivity,
        val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Premium users get no action here. Others get the premium prompt with no song.
                if (!isUserPremium()) {
                    // ContentSource.HOME records the home screen as the source passed to the
                    // prompt.
                    val contentSource = ContentSource.HOME
                    PremiumDialogAction(null, true, contentSource, activity).invoke(true)
                }
            }
            else -> {
                // A new NotificationFragment is built on every call of this branch.
                val notificationFragment = NotificationFragment()
                activity.addFragmentWithTag(notificationFragment, "notificationsTag")
                activity.trackEventAllChannels("notification_visit")
                // The shared hideTrending action is passed on, so TrendingFragment.releaseAdapter
                // is called with false.
                activity
                        .getViewModel()
                        .withSheetFragment(
                                activity.supportFragmentManager,
                                TrendingFragmentAction.hideTrending
                        )
            }
        }
    }
}
