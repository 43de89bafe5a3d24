/*
 * Finds, among the Google Play product details, the plan and offer token that match the
 * subscription chosen in SubscriptionViewModel. Each plan's offers are searched under exactly one
 * rule, picked in this order: an applied special offer, then a free trial the user may take, then
 * the plain base plan. foundPlan, foundToken and isFound are shared across iterations, and a plan
 * that doesn't match never resets them, so a match made earlier persists through later plans. The
 * callback is launched on the main dispatcher of the given scope.
 */
package app.subscription.ui

import app.core.Logger2
import com.android.billingclient.api.ProductDetails
import com.network.eight.model.isTrialAllowedToUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GooglePlayPlanCheckCoroutine(
    private val plans: List<ProductDetails>,
    private val viewModel: SubscriptionViewModel,
    private val onResult: (ProductDetails?, String?) -> Unit
) {
    fun run(scope: CoroutineScope) {
        var foundPlan: ProductDetails? = null
        var foundToken: String? = null
        var isFound = false

        plans.forEach { plan ->
            val offersList = plan.subscriptionOfferDetails
            when {
                // An applied offer takes precedence even if the user could also take a trial. The
                // offer must match both the chosen base plan id and the Google Play offer id held
                // in offerDetails.
                viewModel.hasOfferApplied() -> {
                    //SPECIAL OFFER
                    val offer = offersList?.find { offer ->
                        offer.basePlanId == viewModel.getSubscriptionId() && offer.offerId == viewModel.offerDetails?.gplayOfferId
                    }
                    if (offer != null) {
                        foundPlan = plan
                        foundToken = offer.offerToken
                        isFound = true
                        Logger2.log("FOUND WITH OFFER $foundToken", "BILLING")
                    } else {
                        Logger2.log("PLAN WITH OFFER NOT FOUND", "BILLING")
                    }
                }

                isTrialAllowedToUser() -> {
                    //FREE TRIAL
                    val freeTrialOffer =
                        offersList?.find { offer ->
                            if (offer.basePlanId != viewModel.getSubscriptionId()) return@find false
                            // The trial offer id depends on the plan's interval count. For
                            // example, a count of 3 matches only the offer "quarterly-freetrial".
                            // For any other count the expected id is null, so the base-plan offer
                            // with a null offerId is the one matched.
                            val eligibleFreeTrialOfferId = when (viewModel.getIntervalCount()) {
                                1 -> "free-trial-month"
                                3 -> "quarterly-freetrial"
                                12 -> "yearly-free-trial"
                                else -> null
                            }
                            offer.offerId == eligibleFreeTrialOfferId
                        }

                    if (freeTrialOffer != null) {
                        foundPlan = plan
                        foundToken = freeTrialOffer.offerToken
                        isFound = true
                        Logger2.log("FOUND WITH OFFER $foundToken", "BILLING")
                    } else {
                        Logger2.log("PLAN WITH OFFER NOT FOUND", "BILLING")
                    }
                }

                else -> {
                    //NO OFFER
                    val noOffers = offersList?.find {
                        // A null offerId marks the plain base-plan offer with no discount or trial
                        // attached.
                        it.basePlanId == viewModel.getSubscriptionId() && it.offerId == null
                    }
                    if (noOffers != null) {
                        foundPlan = plan
                        foundToken = noOffers.offerToken
                        isFound = true
                        Logger2.log("FOUND $foundToken", "BILLING")
                    } else {
                        Logger2.log("PLAN WITHOUT OFFER NOT FOUND", "BILLING")
                    }
                }
            }

            // The result is posted on the main thread once for every plan checked
            scope.launch(Dispatchers.Main) {
                Logger2.log("RETURN RESULT", "BILLING")
                if (isFound) {
                    onResult(foundPlan, foundToken)
                } else {
                    onResult(null, null)
                }
            }
        }
    }
}
