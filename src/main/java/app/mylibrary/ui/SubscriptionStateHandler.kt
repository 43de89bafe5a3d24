/*
 * Turns a loaded subscription plan into the My Space banner state. It stops the shimmer and hides
 * the banner for an active plan or a premium user; otherwise it has the fragment fill in the
 * banner and offer.
 */
package app.mylibrary.ui

import com.network.eight.model.SubscriptionItem
import com.network.eight.model.isUserPremium
import app.core.PremiumState
import app.core.Logger2
import app.core.gone

class SubscriptionStateHandler constructor(private val fragment: MySpaceFragment) :
        Function1<SubscriptionItem?, Unit> {
    override fun invoke(response: SubscriptionItem?) {
        // The response must not be null; the !! throws before the shimmer is stopped.
        Logger2.logDebug(PremiumState.isActiveState(response!!.subscriptionState).toString(), "SUBSCRIPTION")
        fragment.binding.apply {
            shimmerLayout.stopShimmer()
            shimmerLayout.gone()
            if (PremiumState.isActiveState(response.subscriptionState)) {
                ivMySpaceSubscriptionBanner.gone()
            } else {
                if (isUserPremium()) {
                    ivMySpaceSubscriptionBanner.gone()
                } else {
                    fragment.updateSubscriptionBanner()
                }
            }
        }
    }
}
