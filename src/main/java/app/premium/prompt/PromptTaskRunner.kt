/*
 * Runs a deferred step for a DallaLixFragment: kind 0 queries product details on the billing
 * client held in eventLogger, and any other kind, when the fragment is added, re-enables
 * amountText in a DallaLixOfferFragment found in the container and hides the top animation.
 */
package app.premium.prompt

import app.callbacks3.TaggedCallback
import app.core.gone
import app.core.Logger2.logError
import com.network.eight.R

class PromptTaskRunner(
    private val fragment: DallaLixFragment,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() { with(fragment) { when (kind) {
0 -> { 
                val params = app.subscription.ui.SubscriptionViewModel.buildProductQueryParams()
                eventLogger?.queryProductDetailsAsync(params, TaggedCallback(fragment, 16))
            }
        else -> {
                try {
                    // Skipped when the fragment is not added, since parentFragmentManager needs an
                    // attached fragment.
                    if (isAdded) {
                        val currentFragment = parentFragmentManager.findFragmentById(R.id.fragmentContainer)
                        if (currentFragment != null && currentFragment is DallaLixOfferFragment) {
                            currentFragment.offerLayoutBinding.amountText.isEnabled = true
                        }
                        binding.topAnimation.gone()
                    }
                } catch (e: Exception) {
                    e.logError()
                }
            }
        }
    } }
}
