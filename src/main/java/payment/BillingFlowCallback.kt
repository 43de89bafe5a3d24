/*
 * Takes prepared billing flow parameters, removes the activity's streamer screen, then launches
 * the purchase flow on the fragment's billing client if one is set.
 */
package payment

import com.android.billingclient.api.BillingFlowParams

internal class BillingFlowCallback(
    private val fragment: PaymentFragment
) : Function1<BillingFlowParams, Unit> {
    override fun invoke(billingFlowParams: BillingFlowParams) {
        fragment.parentActivity.removeStreamerScreen()
        fragment.billingClient?.launchBillingFlow(
            fragment.parentActivity,
            billingFlowParams
        )
    }
}
