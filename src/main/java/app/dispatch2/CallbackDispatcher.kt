/*
 * Adapts one target object to three callback interfaces: an RxJava two-argument function, a view
 * click listener and a Play Billing product-details listener. Each callback casts target to the
 * type it serves, so whichever interface is invoked, the target must be of that type or a
 * ClassCastException is thrown.
 */
package app.dispatch2

import android.view.View
import app.premium.prompt.PaymentEventCallback
import app.premium.prompt.PaymentUiCallback
import app.premium.prompt.PremiumLossPromptFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import app.premium.prompt.DallaLixActions
import app.ui2.IndieRadioListFragment
import io.reactivex.rxjava3.functions.BiFunction

class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : BiFunction<Any, Any, Unit>,
    ProductDetailsResponseListener,
    View.OnClickListener {

    /** Kind 17: the zipper of the trending detail requests hands both results to [DallaLixActions]. */
    override fun apply(first: Any, second: Any) = (target as DallaLixActions).invoke(first, second)

    /** Kind 5: the indie radio list's action button closes the list. */
    override fun onClick(view: View?) {
        (target as IndieRadioListFragment).parentActivity.clearContentListFragment()
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
    ) {
        // The fragment's view model and context feed the billing call below.
        val  epoxyVisibilityTracker = target as PremiumLossPromptFragment

       val paymentVm = epoxyVisibilityTracker.paymentVm
        val context = epoxyVisibilityTracker.mContext
        // The product list is copied into a new ArrayList, and both payment callbacks are bound to
        // the same fragment so billing outcomes are reported back to it.
        paymentVm.startGooglePlayBilling(
            context,
            ArrayList<Any?>(productDetailsList),
            null,
            PaymentUiCallback(epoxyVisibilityTracker, 0),
            PaymentEventCallback(epoxyVisibilityTracker, 0)
        )
    }
}
