package app.home.actions

import analytics.trackEventAllChannels
import app.core.ContentSource
import com.network.eight.model.isUserPremium
import com.network.eight.ui.home.HomeActivity
import kotlinext.LambdaBase
import notification.NotificationFragment

class HomeNavigationHandler(
        val activity: HomeActivity,
        val kind: Int
) : LambdaBase(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Premium users get no action here. Others open the song streamer with no uri and
                // recording on.
                if (!isUserPremium()) {
                    val contentSource = ContentSource.HOME
                    activity.openSongStreamer(
                            uri = null,
                            actionRecord = true,
                            source = contentSource
                    )
                }
            }
            else -> {
                val notificationFragment = NotificationFragment()
                activity.showFragment(notificationFragment, "notificationsTag")
                activity.trackEventAllChannels("notification_visit")
                // hideTrending calls releaseAdapter(false) on a TrendingFragment after the
                // notifications screen is shown.
                activity
                        .homeViewModel
                        .withSheetFragment(
                                activity.supportFragmentManager,
                                TrendingFragmentAction.hideTrending
                        )
            }
        }
    }
}
