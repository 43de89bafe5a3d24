/*
 * Final step after a purchase: Play's reply to an acknowledgement either moves paymentOptionsFlow
 * to SUCCESS or posts a failure on subscriptionFailureFlow.
 */
package app.subscription.ui

import app.core.PaymentOptionType
import app.core.PremiumState
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.network.eight.model.SubscriptionFailureData

/** Play's answer to an acknowledgement: a kept purchase posts SUCCESS on paymentOptionsFlow. */
class ResultDispatcher(private val viewModel: SubscriptionViewModel) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            viewModel.paymentOptionsFlow.setValue(PaymentOptionType.SUCCESS)
        } else {
            // Every code other than OK, retryable or not, is posted as UNSPECIFIED with Play's
            // debug message, and no retry is made here.
            viewModel.subscriptionFailureFlow.setValue(
                SubscriptionFailureData("PAYMENT FAILED: " + billingResult.debugMessage, PremiumState.SUBSCRIPTION_STATE_UNSPECIFIED)
            )
        }
    }
}
