/*
 * Single-argument callback for a DallaLixFragment, chosen by kind. Kind 0 restores payment state
 * from a result Bundle, then either fetches the subscription dates or reports an error and closes
 * the prompt. Other kinds send the message to handleSubscriptionError.
 */
package app.premium.prompt

import android.os.Bundle
import android.widget.Toast
import app.core.PaymentOptionType
import app.core.Logger2.showToast
import com.network.eight.R

// kind 0 handles a payment result bundle, any other kind a subscription error message.
class PaymentResultHandler(
    private val fragment: DallaLixFragment,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(content: Any) {
        when (kind) {
            0 -> {
                val bundle = content as Bundle
                fragment.paymentVm.apply {
                    // A false result from restoreFromBundle is the only failure signal, and the
                    // dates are fetched only after a successful restore.
                    if (restoreFromBundle(bundle)) fetchSubscriptionDates(fragment.mContext)
                    else {
                        showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.something_wrong), fragment.mContext)
                        fragment.dismiss()
                    }
                }
            }

            else -> {
                // The error is handled without a result screen and with the payment state
                // NO_PAYMENT.
                fragment.handleSubscriptionError(content as String, showResultScreen = false, paymentState = PaymentOptionType.NO_PAYMENT)
            }
        }
    }
}
