/*
 * Handles payment-option events by actionType. Codes 0 and 1 both report the string as a payment
 * error with no payment type, code 2 hides the fragment container, and any other code merges a
 * remote option list into the local PaymentOption entries and shows the enabled ones in the
 * adapter.
 */
package payment

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.recyclerview.diff.IdentityDiffCallback
import com.network.eight.model.PaymentOptionsFirebase
import core.PaymentOption
import app.core.PaymentOptionType
import app.core.Logger2.logMessage

class PaymentOptionsHandler(
    private val fragment: SubscriptionPaymentFragment,
    private val actionType: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (actionType) {
            0 -> {
                fragment.showPaymentError(
                    value as String,
                    false,
                    PaymentOptionType.NO_PAYMENT
                )
            }
            
            1 -> {
                fragment.showPaymentError(
                    value as String,
                    false,
                    PaymentOptionType.NO_PAYMENT
                )
            }
            
            2 -> {
                value as Context
                fragment.parentActivity.toggleFragmentContainer(false)
            }
            
            else -> {
                // The unchecked cast lets null through and throws on a value that is not a list.
                // Element types are not checked at this point.
                @Suppress("UNCHECKED_CAST")
                val firebaseOptions = value as List<PaymentOptionsFirebase>?
                
                firebaseOptions?.let { options ->
                    val updatedOptions = PaymentOption.entries
                    
                    // Apply the remote settings to each local payment option
                    updatedOptions.forEach { currentOption ->
                        val firebaseOption = options.find { firebaseItem -> 
                            firebaseItem.valueToShow == currentOption.valueToShow
                        }
                        // PaymentOption values are enum constants, so these writes change shared
                        // state that outlives this call. A local option with no remote entry of
                        // the same valueToShow keeps its earlier settings, and when several remote
                        // entries match, find uses the first one.
                        firebaseOption?.let { found ->
                            currentOption.recommended = found.recommended
                            currentOption.enabled = found.enabled
                            currentOption.paymentGateway = found.paymentGateway
                        }
                    }
                    
                    // Filtering runs after the merge, so a remote enabled=false hides the option.
                    // For example, three options with one disabled leave two rows.
                    val enabledOptions = updatedOptions.filter { option -> option.enabled }
                    
                    fragment.paymentOptionsItemAdapter.let { adapter ->
                        val diffResult = DiffUtil.calculateDiff(
                            IdentityDiffCallback(enabledOptions, enabledOptions)
                        )
                        diffResult.dispatchUpdatesTo(adapter)
                        adapter.items.clear()
                        adapter.items.addAll(enabledOptions)
                        adapter.notifyDataSetChanged()
                        logMessage("LoadPaymentOptions", "Adapter updated with enabled payment options from Firebase")
                    }
                } ?: run {
                    // A null list leaves both the adapter and the enum settings unchanged.
                    logMessage("LoadPaymentOptions", "Failed to load payment options from Firebase")
                }
            }
        }
    }
}
