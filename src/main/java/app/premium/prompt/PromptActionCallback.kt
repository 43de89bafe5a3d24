/*
 * Turns payment prompt events into actions on a DallaLixFragment, choosing one branch by the kind
 * fixed at construction and casting params to the type that branch expects, so a mismatched kind
 * and argument throws ClassCastException. Errors end in tracking and an error dialog, success
 * paths go to showSubscriptionResult, and kind 2 chains into PaywallRedirectionDialog, whose
 * answer goes to PromptResultCallback kind 0.
 */
package app.premium.prompt

import androidx.lifecycle.lifecycleScope
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.core.PaymentOptionType
import app.core.showErrorDialog
import com.network.eight.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromptActionCallback(
    private val fragment: DallaLixFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(params: Any?) { with(fragment) { when (kind) {
0 -> { 
                val error = params as String
                dismissProgress()
                // The dialog is shown from a main-thread coroutine; closing it hides the fragment
                // container.
                lifecycleScope.launch(Dispatchers.Main) {
                    val gateway = paymentVm.paymentGateway?.name
                    trackSubscriptionError(mContext, paymentVm.paymentType.name, gateway, error)
                    mContext.showErrorDialog(error) {
                        parentActivity.toggleFragmentContainer(false)
                    }
                }
            }
1 -> { 
                showSubscriptionResult(params as PaymentOptionType)
            }
2 -> { 
                parentActivity.apply {
                    // Pending recurringHandler posts are cleared before the redirection dialog
                    // takes over.
                    recurringHandler.value.removeCallbacksAndMessages(null)
                }

                PaywallRedirectionDialog(PromptResultCallback(fragment, 0)).show(
                    parentFragmentManager, "paywallRedirectionDialogTag"
                )
            }
3 -> { 
                paymentVm.onSubscriptionUpgraded(mContext, isTrialAllowed)
                dismissProgress()
                showSubscriptionResult(PaymentOptionType.SUCCESS)
            }
            else     -> { 
                val error = params as String
                dismissProgress()
                val gateway = paymentVm.paymentGateway?.name
                trackSubscriptionNotSuccess(mContext, paymentVm.paymentType.name, gateway, error, false)
                val gatewayName = paymentVm.paymentGateway?.name
                trackSubscriptionError(mContext, paymentVm.paymentType.name, gatewayName, error)
                // Closing this error dialog runs PromptStateCallback kind 3, which dismisses the
                // fragment.
                mContext.showErrorDialog(error, PromptStateCallback(fragment, 3))
            }
        }
    } }
}
