/*
 * Dispatches subscription payment steps by actionType. Code 0 starts a Google Play subscription
 * through the view model, code 1 acknowledges a purchase through the fragment's billing client,
 * and any other code starts a Razorpay payment in the fragment's web view. The secondary
 * constructor fixes actionType at 0.
 */
package payment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.network.eight.model.RazorPayCallbackData
import app.core.Logger2.logMessage
import app.subscription.ui.SubscriptionViewModel

class RazorPayCallbackHandler(
    private val fragment: SubscriptionPaymentFragment,
    private val viewModel: SubscriptionViewModel,
    private val actionType: Int
) : Function1<Any?, Unit> {
    
    constructor(fragment: SubscriptionPaymentFragment, paymentVm: SubscriptionViewModel) : this(
        fragment = fragment,
        viewModel = paymentVm,
        actionType = 0
    )
    
    override fun invoke(value: Any?) {
        when (actionType) {
            0 -> {
                value as Boolean
                viewModel.createGooglePlaySubscription(fragment.mContext)
            }
            
            1 -> {
                // If the billing client has been cleared, the acknowledgement is skipped and
                // viewModel.paymentCallback is never called.
                val acknowledgePurchaseParams = value as AcknowledgePurchaseParams
                fragment.billingClient?.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    viewModel.paymentCallback
                )
            }
            
            else -> {
                val callbackData = value as RazorPayCallbackData
                fragment.parentActivity.closeSongStreamerFromParent()
                fragment.apply {
                    val pm = viewModel.paymentMethod
                    logMessage("PAYMENT METHOD $pm $trialAllowed", "BILLING")
                    // The steps run in this order: close the loading dialog, show the web view,
                    // then hand the callback data to startPayment.
                    dismissLoadingDialog()
                    toggleWebViewVisibility(true)
                    razorPayCallback.startPayment(callbackData)
                }
            }
        }
    }
}
