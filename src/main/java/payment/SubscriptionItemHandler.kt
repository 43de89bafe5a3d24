/*
 * Renders a loaded subscription into MySubscriptionFragment's view each time the plan stream
 * emits. It hides the progress and message views, then picks one of three results. A premium
 * subscription state shows plan details. A non-premium state for a premium user shows an error,
 * and any other case shows the empty purchase state.
 */
package payment

import android.graphics.Paint
import app.core.PremiumState
import app.core.TimeUtils.formatUtcDate
import app.core.getFragmentDimension
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import com.network.eight.R
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.model.isUserPremium
import com.network.eight.model.getLoggedInUserGateway

class SubscriptionItemHandler(private val fragment: MySubscriptionFragment) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // The cast throws for null or for any value that is not a SubscriptionItem.
        val subscription = o as SubscriptionItem
        with(fragment) {
            with(binding) {
                lavMySubscriptionProgress.gone()
                tvMySubscriptionMessage.gone()

                if (PremiumState.isPremium(subscription.subscriptionState)) {
                    with(parentFrag) {
                        getFragmentDimension(R.dimen.spacing_16dp, fragment)
                    }

                    llMySubscriptionEmptySubscriptionLayout.gone()
                    // A canceled state or a REFERRAL gateway both select next_payment_on, and
                    // every other premium case uses subscribed_till; either string is filled with
                    // the formatted expiry time.
                    val messageId = when {
                        subscription.subscriptionState == "SUBSCRIPTION_STATE_CANCELED" -> R.string.next_payment_on
                        getLoggedInUserGateway() == "REFERRAL" -> R.string.next_payment_on
                        else -> R.string.subscribed_till
                    }
                    titleText.text = getString(messageId, formatUtcDate(subscription.expiryTime))
                    btMySubscriptionManageSubscription.setOnClickAction {
                        MySubscriptionFragment.openSubscriptionScreen(fragment)
                    }
                    secondaryButton.run {
                        // OR keeps the existing paint flags and adds underline.
                        paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        setOnClickAction(MySubscriptionClickAction(fragment, 1))
                    }
                    llMySubscriptionSubscriptionDetailLayout.show()
                } else if (isUserPremium()) {
                    // The subscription state and the user's premium flag disagree here, so the
                    // error message is shown instead of either layout.
                    MySubscriptionFragment.showErrorMessage(fragment, getString(R.string.something_went_wrong_wait_while))
                } else {
                    MySubscriptionFragment.showEmptyState(fragment, isTrialAllowedToUser())
                }
            }
        }
    }
}
