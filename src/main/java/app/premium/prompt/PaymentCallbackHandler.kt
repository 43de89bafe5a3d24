/*
 * Routes payment callbacks from a SubscriptionViewModel to the premium-loss prompt fragment. The
 * two public constructors take the same arguments in swapped order, and that order alone picks
 * kind 0 or kind 1.
 */
package app.premium.prompt

import app.core.Logger2
import app.subscription.ui.SubscriptionViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.network.eight.model.RazorPayCallbackData
import kotlin.jvm.internal.Lambda

class PaymentCallbackHandler private constructor(val kind: Int, val callback: SubscriptionViewModel, val owner: PremiumLossPromptFragment) : Lambda<Any?>(1), Function1<Any?, Any?> {
    public constructor(owner: PremiumLossPromptFragment, callback: SubscriptionViewModel) : this(0, callback, owner);
    public constructor(callback: SubscriptionViewModel, owner: PremiumLossPromptFragment) : this(1, callback, owner);
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                var request = obj as AcknowledgePurchaseParams;
                // Acknowledges the Play Billing purchase with the view model's payment callback,
                // and nothing happens when sharedHelper is null.
                owner.sharedHelper?.acknowledgePurchase(request, callback.paymentCallback);
                return Unit;
            }
            else -> {
                var razorPayCallbackData = obj as RazorPayCallbackData;
                try {
                    Logger2.logDebug("""PAYMENT METHOD ${callback.paymentMethod} ${owner.isTrialAllowed}""", "BILLING");
                    owner.dismissProgressDialog();
                    // The web view is shown before the payment starts, so an exception thrown from
                    // startPayment reaches the catch, which hides the web view again.
                    owner.setWebViewVisible(true);
                    owner.parentActivity.startPayment(razorPayCallbackData);
                    return Unit;
                } catch (e: Exception) {
                    Logger2.logException(e);
                    owner.setWebViewVisible(false);
                    return Unit;
                }
            }
        }
    }
}
