/*
 * One callback object serves several payment events, chosen by actionType: 0 shows a payment
 * result, 1 handles an optional error or moves to the next screen, 2 completes an upgrade, and any
 * other code hides the fragment container. The incoming value is cast to the type each action
 * expects, so a value of the wrong type throws ClassCastException.
 */
package payment

import android.content.Context
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser
import app.core.PaymentOptionType
import core.loadFragment
import core.showErrorDialog
import app.handler.MultiActionCallback

class PaymentCallbackHandler(
    private val fragment: SubscriptionPaymentFragment,
    private val actionType: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (actionType) {
            0 -> {
                fragment.showPaymentResult(value as PaymentOptionType)
            }

            1 -> {
                // A null message means no error, so the handler navigates to the next screen
                // instead of showing a dialog.
                val errorMessage = value as String?
                fragment.dismissLoadingDialog()
                errorMessage?.let {
                    fragment.mContext.showErrorDialog(
                        it,
                        onDismiss = MultiActionCallback(fragment, 20)
                    )
                } ?: run {
                    // An applied offer always leads to the summary. Without one, a trial-eligible
                    // user sees the payment info screen and any other user goes to the summary.
                    if (fragment.paymentVm.hasOfferApplied()) {
                        fragment.loadFragment(
                            SubscriptionSummaryFragment(),
                            R.id.paymentFragmentContainer
                        )
                    } else {
                        if (isTrialAllowedToUser()) {
                            fragment.loadFragment(
                                PaymentInfoFragment(),
                                R.id.paymentFragmentContainer
                            )
                        } else {
                            fragment.loadFragment(
                                SubscriptionSummaryFragment(),
                                R.id.paymentFragmentContainer
                            )
                        }
                    }
                }
            }

            2 -> {
                // The cast only checks the type; the Boolean itself is never read.
                value as Boolean
                fragment.paymentVm.onSubscriptionUpgraded(fragment.mContext, fragment.trialAllowed)
                fragment.dismissLoadingDialog()
                fragment.showPaymentResult(PaymentOptionType.SUCCESS)
            }

            else -> {
                value as Context
                fragment.parentActivity.toggleFragmentContainer(false)
            }
        }
    }
}
