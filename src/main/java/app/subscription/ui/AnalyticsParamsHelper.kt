/*
 * Receives a plan lookup as a two-argument function and ends in exactly one callback. Either a
 * one-product billing request goes to onSuccess, or a logged, tracked failure with a generic
 * message goes to onFailure.
 */
package app.subscription.ui

import android.content.Context
import app.analytics.trackSubscriptionNotSuccess
import app.core.Logger2
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.network.eight.R

/**
 * Takes the plan check's result: a Play plan with its offer token becomes the BillingFlowParams
 * handed to onSuccess; no match is tracked and reported through onFailure.
 */
class AnalyticsParamsHelper(
    private val selectedOfferId: String?,
    private val viewModel: SubscriptionViewModel,
    private val mContext: Context,
    private val onSuccess: (Any) -> Unit,
    private val onFailure: (String) -> Unit
) : (ProductDetails?, String?) -> Unit {

    override fun invoke(plan: ProductDetails?, offerToken: String?) {
        // Both values are needed: a plan without an offer token, or a token without a plan, takes
        // the failure branch.
        if (plan != null && offerToken != null) {
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(plan)
                .setOfferToken(offerToken)
                .build()
            // onSuccess is typed Any, so the caller gets the built BillingFlowParams without a
            // static type.
            onSuccess(BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build())
        } else {
            Logger2.log("NO PLAN FOR ${viewModel.getSubscriptionId()} OFFER $selectedOfferId", "BILLING")
            // Tracking reads the view model's payment type and the gateway name, which may be
            // null, before the user sees the generic error.
            trackSubscriptionNotSuccess(mContext, viewModel.paymentType.name, viewModel.paymentGateway?.name, "Google Billing plan not found", true)
            onFailure(mContext.getString(R.string.something_went_wrong))
        }
    }
}
