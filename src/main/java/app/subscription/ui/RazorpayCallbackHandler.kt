/*
 * Runs as the callback for Razorpay's create-subscription response. It first records a
 * payment-gateway-initiated analytics event from the view model's plan, gateway and content
 * details. It then posts a RazorPayCallbackData onto viewModel.dataEventFlow. That data joins the
 * response's phone, email and subscription id with plan values from the view model and the
 * constructor's WebView, card details, order id and zero-amount flag. Whatever observes
 * dataEventFlow then has what it needs to carry the checkout on in the WebView.
 */
package app.subscription.ui

import android.content.Context
import android.webkit.WebView
import app.analytics.trackPaymentGatewayInitiated
import com.network.eight.model.CardDetails
import com.network.eight.model.RazorPayCallbackData
import com.network.eight.model.RazorPayCreateSubscriptionResponse

class RazorpayCallbackHandler(
    private val context: Context,
    private val webView: WebView,
    private val viewModel: SubscriptionViewModel,
    private val cardDetails: CardDetails?,
    private val paymentOrderId: String?,
    private val isZeroAmount: Boolean
) : (RazorPayCreateSubscriptionResponse) -> Unit {

    override fun invoke(response: RazorPayCreateSubscriptionResponse) {
        val paymentType = viewModel.paymentType.name
        val paymentMethod = viewModel.paymentGateway?.name
        val subscriptionPlan = viewModel.getPlanName()
        val subscriptionAmount = viewModel.getSubscriptionAmount()
        // This is null when no parent song data is set, and it is passed to analytics as the
        // title.
        val parent = viewModel.parentSongData?.parentName
        val audio = viewModel.getAudioName()
        val genre = viewModel.getSecondaryGenre()
        val pauseType = viewModel.getOfferTitle()
        // The offer title is sent as the coupon. The event is tracked before the data is posted,
        // so it is recorded even if the observer fails later.
        trackPaymentGatewayInitiated(
            context,
            planName = subscriptionPlan,
            planAmount = subscriptionAmount,
            paymentType = paymentType,
            paymentGateway = paymentMethod,
            coupon = pauseType,
            title = parent,
            name = audio,
            genre = genre,
        )
        viewModel.dataEventFlow.postValue(
            RazorPayCallbackData(
                webView = webView,
                recurringAmountInPaise = when {
                    // An applied offer wins over the zero-amount flag. Because this branch and the
                    // else branch compute the same value, isZeroAmount only changes the amount
                    // when no offer is applied. For example, an amount of 199 becomes 19900 paise.
                    viewModel.hasOfferApplied() -> {
                        viewModel.getSubscriptionAmount().times(100)
                    }

                    // A zero-amount checkout charges a fixed 5 × 100 = 500 paise instead of
                    // nothing. isTrialPurchase below mirrors this flag, while planAmount stays
                    // unscaled.
                    isZeroAmount -> {
                        (5).times(100)
                    }

                    else -> {
                        viewModel.getSubscriptionAmount().times(100)
                    }
                },
                planAmount = viewModel.getSubscriptionAmount(),
                finalPlanValue = viewModel.getAmountText(),
                phone = response.phone,
                email = response.email,
                subscriptionId = response.subscriptionId,
                planName = viewModel.getPlanName(),
                isTrialPurchase = isZeroAmount,
                expiryDate = viewModel.getSubscriptionEndDate().orEmpty(),
                cardDetails = cardDetails,
                vpa = paymentOrderId,
                paymentApp = viewModel.paymentType,
                paymentMethod = viewModel.paymentMethod,
                source = viewModel.source,
                songDataClicked = viewModel.parentSongData,
                offerId = viewModel.getOfferId(),
                offerCode = viewModel.getOfferTitle(),
            )
        )
    }
}
