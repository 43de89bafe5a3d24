package promo

import app.core.ContentSource
import com.network.eight.model.isUserPremium
import com.network.eight.ui.home.PremiumDialogAction
import com.network.eight.ui.home.HomeActivity

/** Posted by HomeActivity.startTimers: offers premium to a non-premium user once the delay passes. */
class PromoTimerRunnable(private val activity: HomeActivity, private val toShow: Boolean) : Runnable {
    override fun run() {
        if (!isUserPremium()) PremiumDialogAction(null, toShow, ContentSource.HOME, activity).invoke(true)
    }
}
