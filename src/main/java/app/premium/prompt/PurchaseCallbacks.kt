/*
 * Two single-argument callbacks for a DallaLixFragment and its payment view model, chosen by kind.
 * Kind 0 passes AcknowledgePurchaseParams to the fragment's eventLogger together with the view
 * model's paymentCallback. Kind 1 takes RazorPay callback data, hides the progress indicator,
 * shows the web view and starts the payment through the fragment's listener.
 */
package app.premium.prompt

import app.core.Logger2.log
import app.core.recordException
import app.subscription.ui.SubscriptionViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.network.eight.model.RazorPayCallbackData

// The argument order of the public constructors selects the callback: acknowledgement or RazorPay result.
class PurchaseCallbacks private constructor(
    private val kind: Int,
    private val fragment: DallaLixFragment,
    private val paymentViewModel: SubscriptionViewModel
) : (Any) -> Unit {

    /**
     * Fragment first selects kind 0, the acknowledgement path.
     */
    constructor(fragment: DallaLixFragment, paymentViewModel: SubscriptionViewModel) :
            this(0, fragment, paymentViewModel)

    /**
     * View model first selects kind 1, the RazorPay path; the swapped parameter order is all that
     * tells the two constructors apart.
     */
    constructor(paymentViewModel: SubscriptionViewModel, fragment: DallaLixFragment) :
            this(1, fragment, paymentViewModel)

    override fun invoke(args: Any) {
        when (kind) {
            0 -> {
                val params = args as AcknowledgePurchaseParams
                // When eventLogger is null, as after a failed setup or a disconnect in
                // BillingSetupListener, the acknowledgement is skipped without any error.
                fragment.eventLogger?.acknowledgePurchase(params, paymentViewModel.paymentCallback)
            }

            else -> {
                val data = args as RazorPayCallbackData
                // The web view is made visible before startPayment is called. A null listener
                // skips starting the payment, and any exception is recorded rather than thrown.
                try {
                    val logMessage = "PAYMENT METHOD ${paymentViewModel.paymentMethod} ${fragment.isTrialAllowed}"
                    logMessage.log("BILLING")
                    fragment.dismissProgress()
                    fragment.setWebViewVisible(true)
                    fragment.listener?.startPayment(data)
                } catch (ex: Exception) {
                    recordException(ex)
                }
            }
        }
    }
}
