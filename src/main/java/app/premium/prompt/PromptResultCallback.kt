/*
 * Reacts to results for a DallaLixFragment by kind: kind 0 takes the redirection dialog's Boolean,
 * kinds 1 and 2 dismiss after a toast or tracking, and any other kind maps a
 * SubscriptionFailureData to a result screen.
 */
package app.premium.prompt

import android.widget.Toast
import app.analytics.trackSubscriptionNotSuccess
import app.core.PaymentOptionType
import app.core.PremiumState
import app.core.Logger2.showToast
import com.android.billingclient.api.BillingClient
import com.network.eight.model.SubscriptionFailureData

class PromptResultCallback(
    private val fragment: DallaLixFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(params: Any?) { with(fragment) { when (kind) {
0 -> { 
                val proceed = params as Boolean
                // On true, the billing client held in eventLogger is built and connected only if
                // it is null, with BillingSetupListener given the task runner; later calls reuse
                // the client and run the product query directly.
                if (proceed) {
                    showProgress()
                    val taskRunner = PromptTaskRunner(fragment, 0)
                    if (eventLogger == null) {
                        eventLogger = BillingClient.newBuilder(mContext).setListener(paymentVm.razorpayListener).build()
                        eventLogger!!.startConnection(BillingSetupListener(fragment, taskRunner))
                    } else taskRunner.invoke()
                } else {
                    // False comes from the dialog's button or its error path and is only tracked.
                    trackSubscriptionNotSuccess(mContext, null, null, "Redirection Dialog Cancelled", true)
                }
            }
1 -> { 
                val error = params as String
                showToast(Toast.LENGTH_SHORT, error, mContext)
                dismiss()
            }
2 -> { 
                trackSubscriptionNotSuccess(mContext, null, null, "Subscription dates error", true)
                dismiss()
            }
            else     -> { 
                val error = params as SubscriptionFailureData
                dismissProgress()
                // A canceled state shows NO_PAYMENT and every other state shows FAILURE; the
                // message is tracked either way.
                if (error.state == PremiumState.SUBSCRIPTION_STATE_CANCELED) {
                    showSubscriptionResult(PaymentOptionType.NO_PAYMENT)
                } else showSubscriptionResult(PaymentOptionType.FAILURE)
                trackSubscriptionNotSuccess(mContext, null, null, error.message, false)
            }
        }
    } }
}
