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
    private val viewModel: PaymentViewModel,
    private val cardDetails: CardDetails,
    private val paymentOrderId: String?,
    private val isZeroAmount: Boolean
) : (RazorPayCreateSubscriptionResponse) -> Unit {

    /**
     * Phone, email and subscription id come from the created-subscription response.
     */
    override fun invoke(response: RazorPayCreateSubscriptionResponse) {
        val paymentType = viewModel.paymentType2.name
        val paymentMethod = viewModel.paymentGateway?.gatewayName
        val subscriptionPlan = viewModel.getPlanName()
        val subscriptionAmount = viewModel.getSubscriptionAmount()
        val parent = viewModel.parentSongData?.parentName
        val audio = viewModel.getAudioName()
        val genre = viewModel.getSecondaryGenre()
        val pauseType = viewModel.getOfferTitle()
        // The analytics event is sent before the payment data is emitted.
        context.trackPaymentGatewayInitiated(
            subscriptionType = subscriptionPlan,
            totalAmount = subscriptionAmount,
            subscriptionNature = paymentType,
            gateway = paymentMethod,
            pauseSubscriptionType = pauseType,
            parent = parent,
            audio = audio,
            genre = genre,
        )
        viewModel.dataEventFlow.h(
            RazorPayCallbackData(
                webView = webView,
                amountPaise = when {
                    // The amount is sent in paise, so the subscription amount is multiplied by
                    // 100, e.g. 499 becomes 49900. An applied offer is checked first, so it keeps
                    // its own amount even when isZeroAmount is true.
                    viewModel.hasOfferApplied() -> {
                        viewModel.getSubscriptionAmount().times(100)
                    }

                    // A zero-amount checkout charges a fixed 5 × 100 = 500 paise instead of
                    // nothing. isCouponApplied below mirrors this flag, while amountText stays
                    // unscaled.
                    isZeroAmount -> {
                        (5).times(100)
                    }

                    else -> {
                        viewModel.getSubscriptionAmount().times(100)
                    }
                },
                amountText = viewModel.getSubscriptionAmount(),
                subscriptionAmountText = viewModel.getAmountText(),
                phone = response.phone,
                email = response.email,
                subscriptionId = response.subscriptionId,
                planType = viewModel.getPlanName(),
                isCouponApplied = isZeroAmount,
                expiredOn = viewModel.getSubscriptionEndDate().orEmpty(),
                cardDetails = cardDetails,
                paymentOrderId = paymentOrderId,
                paymentType = viewModel.paymentType2,
                paymentMethod = viewModel.paymentMethod,
                source = viewModel.source,
                parentSongData = viewModel.parentSongData,
                offerId = viewModel.getOfferId(),
                offerTitle = viewModel.getOfferTitle(),
            )
        )
    }
}
