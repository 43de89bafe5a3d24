/*
 * Applies payment UI changes to a PremiumLossPromptFragment, with the constructor tag picking the
 * branch and the argument's type. Tag 0 starts the billing flow on the shared client. Tag 1
 * forwards a required error message, and tag 2 shows either a snackbar or the recurring-payment
 * text. Tag 3 dismisses the owner, and any other tag fills or hides the payment spinner.
 */
package app.premium.prompt

import android.content.Context
import com.android.billingclient.api.BillingFlowParams
import app.adapters2.SpinnerAdapter2
import app.core.Logger2
import app.core.PaymentOptionType
import app.core.PaymentType
import app.core.hide
import app.core.show

class PaymentUiCallback(
    private val owner: PremiumLossPromptFragment,
    private val tag: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (tag) {
            0 -> {
                //Launch Billing for Google
                val params = data as BillingFlowParams
                // Safe call, so with no shared client nothing is launched and nothing is reported.
                owner.sharedHelper?.launchBillingFlow(owner.parentActivity, params)
            }
            1 -> {
                // The !! throws NullPointerException when the message is null.
                owner.handleSubscriptionError((data as String?)!!, false, PaymentOptionType.NO_PAYMENT)
            }
            2 -> {
                owner.dismissProgressDialog()
                val message = data as String?
                if (message != null)
                    Logger2.handleSnackBar(owner.parentActivity, message)
                else {
                    //Display the Pay Info
                    owner.binding.tvPaymentRecurringInfo.apply {
                        val promptVm = owner.promptVm
                        val vm = owner.paymentVm
                        val interval = vm.getIntervalLabel()
                        val endDate = vm.getSubscriptionEndDate()
                        // When there is no subscription item or its recurringAmount is null, 0 is
                        // shown; with amount 199 the text starts "Pay 199 " followed by the
                        // interval label.
                        text = "Pay ${promptVm.getSubscriptionItem()?.recurringAmount ?: 0} $interval, thereafter. Auto Renews on $endDate.\nCancel Anytime"
                        show()
                    }
                }
            }
            3 -> {
                data as Context
                owner.dismiss()
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = data as List<PaymentType>
                owner.binding.paymentSpinner.apply {
                    // An empty list hides the spinner instead of giving it an empty adapter.
                    if (list.isNotEmpty()) {
                        adapter = SpinnerAdapter2(owner.mContext, list)
                        show()
                    } else
                        hide()
                }
            }
        }
    }
}
