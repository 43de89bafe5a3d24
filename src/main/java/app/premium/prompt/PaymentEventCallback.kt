/*
 * Turns payment events into UI and analytics actions on a PremiumLossPromptFragment. Each instance
 * is a one-argument function whose tag, fixed at construction, picks the branch and the type the
 * argument is cast to. A mismatched argument throws ClassCastException. Tag 0 reports an error and
 * shows a snackbar. Tag 2 stops the activity's recurring handler and opens a redirection dialog
 * that answers through PaymentResultCallback tag 0. Tag 4 shows an alert whose button runs
 * PaymentUiCallback tag 3.
 */
package app.premium.prompt

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.core.Logger2
import app.core.PaymentOptionType
import com.network.eight.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentEventCallback(
    private val owner: PremiumLossPromptFragment,
    private val tag: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (tag) {
            0 -> {
                //On Subscription Error Payments
                owner.dismissProgressDialog()
                val message = data as String
                // Launched in the owner's lifecycleScope on Main, so the tracking and snackbar are
                // dropped if the owner's lifecycle ends before the coroutine runs.
                owner.lifecycleScope.launch(Dispatchers.Main) {
                    trackSubscriptionError(
                        owner.mContext,
                        owner.paymentVm.paymentType.name,
                        owner.paymentVm.paymentGateway?.name,
                        message
                    )
                    Logger2.handleSnackBar(owner.parentActivity, message)
                }
            }
            1 -> {
                //Subscription Success alert
                val option = data as PaymentOptionType
                owner.showSubscriptionResult(option)
            }
            2 -> {
                // The cast only checks the type and the value is unused; null passes.
                data as String?
                val activity = owner.parentActivity
                // Passing null removes every pending callback and message on that handler before
                // the dialog appears.
                activity.recurringHandler.value.removeCallbacksAndMessages(null)
                val dialog = PaywallRedirectionDialog(PaymentResultCallback(owner, 0))
                dialog.show(owner.childFragmentManager, "paywallRedirectionDialogTag")
            }
            3 -> {
                // The Boolean is only type-checked, so false still takes the success path.
                data as Boolean
                // The upgrade is recorded before the progress dialog closes and the success result
                // is shown.
                owner.paymentVm.onSubscriptionUpgraded(owner.mContext, owner.isTrialAllowed)
                owner.dismissProgressDialog()
                owner.showSubscriptionResult(PaymentOptionType.SUCCESS)
            }
            4 -> {
                val message = data as String
                owner.dismissProgressDialog()
                trackSubscriptionNotSuccess(
                    owner.mContext,
                    owner.paymentVm.paymentType.name,
                    owner.paymentVm.paymentGateway?.name,
                    message,
                    false
                )
                trackSubscriptionError(
                    owner.mContext,
                    owner.paymentVm.paymentType.name,
                    owner.paymentVm.paymentGateway?.name,
                    message
                )
                with(Logger2) {
                    // showAlertDialog is reached as a member extension of Logger2, which is why
                    // with(Logger2) is needed; its button dismisses the owner.
                    owner.mContext.showAlertDialog(message, owner.getString(R.string.ok_take_me_there), PaymentUiCallback(owner, 3))
                }
            }
            else -> {
                // Every tag other than 0 to 4, negatives included, expects a Context.
                data as Context
                owner.dismiss()
            }
        }
    }
}
