/*
 * Forwards Play Billing product-details results to a fragment's payment view model so it can start
 * a Google Play billing flow, wiring in two prompt callbacks that are bound to the same fragment.
 */
package app.callbacks3

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import app.premium.prompt.DallaLixFragment
import app.premium.prompt.PromptActionCallback
import app.premium.prompt.PromptStateCallback

/**
 * Shared callback object; [kind] selects which behaviour a multi-purpose callback runs
 * and [target] is the object it acts on.
 */
class TaggedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<ProductDetails>) {
        // Throws if target is null or not a DallaLixFragment.
        val dallaLixFragment = target as DallaLixFragment
        val paymentVm = dallaLixFragment.paymentVm
        val context = dallaLixFragment.mContext
        // The product list is copied into a new ArrayList; billingResult is not read here.
        paymentVm.startGooglePlayBilling(
            context,
            ArrayList<Any?>(list),
            null,
            PromptStateCallback(
                dallaLixFragment,
                0
            ),
            PromptActionCallback(
                dallaLixFragment,
                0
            )
        )
    }
}
