package offers

import com.network.eight.ui.home.HomeActivity

/** Posted by HomeActivity.startTimers: shows or hides the sticky offer once the delay passes. */
class OfferTimerRunnable(private val activity: HomeActivity, private val toShow: Boolean) : Runnable {
    override fun run() {
        activity.updateOfferLayout(toShow)
    }
}
