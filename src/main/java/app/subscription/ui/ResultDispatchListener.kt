/*
 * Turns Play Billing's purchase callback into values on the SubscriptionViewModel's LiveData:
 * acknowledgement params on subscriptionErrorFlow, or a SubscriptionFailureData with a message and
 * PremiumState on subscriptionFailureFlow. setValue must run on the main thread.
 */
package app.subscription.ui

import app.core.Logger2
import app.core.PremiumState
import app.core.PurchaseSecurity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.network.eight.model.SubscriptionFailureData
import java.io.IOException

/**
 * Play's answer to a purchase flow. Only the first purchase is examined: a purchased one whose
 * signature verifies and that is not yet acknowledged posts its acknowledgement on
 * subscriptionErrorFlow; every other outcome posts a SubscriptionFailureData.
 */
class ResultDispatchListener(private val viewModel: SubscriptionViewModel) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val failure = viewModel.subscriptionFailureFlow
        val responseCode = billingResult.responseCode
        // A success code with a null list falls into the else below, where code 0 has no case, so
        // it is posted as PAYMENT FAILED with Play's debug message.
        if (responseCode == 0 && purchases != null) {
            // An empty list returns without posting anything, so observers get no outcome at all.
            val purchase = purchases.firstOrNull() ?: return
            // Play's purchase states: 1 purchased, 2 pending, 0 unspecified. Any other value posts
            // nothing.
            when (purchase.purchaseState) {
                1 -> {
                    // A malformed licence key counts as an invalid purchase.
                    val isValid = try {
                        PurchaseSecurity.verifyPurchase(purchase.originalJson, purchase.signature)
                    } catch (e: IOException) {
                        false
                    }
                    // A failed or thrown signature check is posted as CANCELED, even though Play
                    // reported the purchase.
                    if (!isValid) {
                        failure.setValue(SubscriptionFailureData("Invalid Purchase", PremiumState.SUBSCRIPTION_STATE_CANCELED))
                    } else if (!purchase.isAcknowledged) {
                        Logger2.log("PURCHASED $purchase", "BILLING")
                        viewModel.subscriptionErrorFlow.setValue(
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        )
                    } else {
                        failure.setValue(SubscriptionFailureData("Already Subscribed", PremiumState.SUBSCRIPTION_STATE_CANCELED))
                    }
                }
                2 -> failure.setValue(SubscriptionFailureData("Pending", PremiumState.SUBSCRIPTION_STATE_PENDING))
                0 -> failure.setValue(SubscriptionFailureData("Unspecified State", PremiumState.SUBSCRIPTION_STATE_UNSPECIFIED))
            }
        } else failure.setValue(when (responseCode) {
            // Play's codes here: 7 item already owned, -2 feature not supported, 1 user cancelled,
            // 3 billing unavailable, 12 network error. 3 and 12 map to PENDING, not CANCELED, and
            // any other code carries Play's debug text.
            7 -> SubscriptionFailureData("Already Subscribed", PremiumState.SUBSCRIPTION_STATE_CANCELED)
            -2 -> SubscriptionFailureData("Feature Not Supported", PremiumState.SUBSCRIPTION_STATE_CANCELED)
            1 -> SubscriptionFailureData("Payment Cancelled", PremiumState.SUBSCRIPTION_STATE_CANCELED)
            3 -> SubscriptionFailureData("Billing Unavailable", PremiumState.SUBSCRIPTION_STATE_PENDING)
            12 -> SubscriptionFailureData("Network Error", PremiumState.SUBSCRIPTION_STATE_PENDING)
            else -> SubscriptionFailureData("PAYMENT FAILED: " + billingResult.debugMessage, PremiumState.SUBSCRIPTION_STATE_UNSPECIFIED)
        })
    }
}
