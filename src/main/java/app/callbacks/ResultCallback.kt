package app.callbacks

import app.subscription.ui.SubscriptionViewModel2
import com.network.eight.model.OfferDetails

/**
 * The plans screen's promo-code result (kind 15): the offer the back end verified for [request]
 * becomes the view model's offer and is posted to the screen, as the global offer is.
 */
class ResultCallback(private val kind: Int, private val request: Any?, private val target: Any?) : (Any?) -> Unit {
    override fun invoke(offerDetails: Any?) {
        if (kind == 15) {
            val viewModel = target as SubscriptionViewModel2
            viewModel.offerDetails = offerDetails as OfferDetails
            viewModel.messageLiveData.value.setValue(offerDetails)
        }
    }
}
