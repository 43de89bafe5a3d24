/*
 * Drives the prompt's state for a DallaLixFragment by kind: kind 0 launches the billing flow when
 * a billing client exists, kind 1 hands an error to handleSubscriptionError, kind 2 either shows
 * an error dialog or builds the paywall screen, kind 4 fills the payment method spinner, and kind
 * 3 and every other kind dismiss. Kind 2 requests payment options with a kind 4 instance of this
 * class, so the spinner is filled from the list that callback receives.
 */
package app.premium.prompt

import app.adapters2.SpinnerAdapter2
import app.core.PaymentOptionType
import app.core.gone
import app.core.hide
import app.core.Logger2.logError
import app.core.FragmentUtils
import app.core.show
import app.core.showErrorDialog
import app.core.PaymentMethod2
import app.subscription.ui.SubscriptionViewModel
import com.android.billingclient.api.BillingFlowParams
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser

class PromptStateCallback(
    private val fragment: DallaLixFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(params: Any?) { with(fragment) { when (kind) {
0 -> { 
                val billingFlowParams = params as BillingFlowParams
                eventLogger?.apply {
                    launchBillingFlow(parentActivity, billingFlowParams)
                }
            }
1 -> { 
                // Handle the error state
                handleSubscriptionError(params as String, false, PaymentOptionType.NO_PAYMENT)
            }
2 -> { 
                // A non-null string is an error; null means loading succeeded and the screen is
                // built.
                val error = params as String?
                binding.bottomAnimation.gone()
                if (error != null) {
                    // Closing the dialog runs PromptResultCallback kind 2, which tracks the error
                    // and dismisses.
                    mContext.showErrorDialog(error, PromptResultCallback(fragment, 2))
                } else binding.apply {
                    titleText.show()
                    // Any exception while building the screen is logged, and the views not yet
                    // updated stay as they were.
                    try {
                        if (promptVm.loadOnStart) imageButton.show()
                        else imageButton.gone()

                        SubscriptionViewModel.loadPaymentOptions(PromptStateCallback(fragment, 4))
                        button.text = paymentVm.getPlanPriceText(mContext)
                        button.show()
                        // Trial-eligible users get DallaLixFragment2 and everyone else gets
                        // the offer fragment.
                        if (isTrialAllowedToUser()) {
                            titleText.text = getString(R.string.trial_title)
                            FragmentUtils.replaceFragment(fragment, DallaLixFragment2(), R.id.fragmentContainer)
                        } else {
                            titleText.text = getString(R.string.sub_limited_time)
                            FragmentUtils.replaceFragment(fragment, DallaLixOfferFragment(), R.id.fragmentContainer)
                        }
                    } catch (e: Exception) {
                        e.logError()
                    }
                }
            }
3 -> { 
                dismiss()
            }
4 -> { 
                @Suppress("UNCHECKED_CAST")
                val paymentOptions = params as List<PaymentMethod2>
                val spinner = binding.spinner
                // An empty list hides the spinner instead of attaching an empty adapter.
                if (paymentOptions.isNotEmpty()) {
                    // Create new adapter
                    spinner.adapter = SpinnerAdapter2(mContext, paymentOptions)
                    spinner.show()
                } else spinner.hide()
            }
            else     -> { 
                dismiss()
            }
        }
    } }
}
