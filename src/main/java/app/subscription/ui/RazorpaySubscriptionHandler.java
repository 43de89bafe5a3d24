/*
 * Starts a Razorpay subscription for the view model when a UserSubscriptionInfo arrives, ignoring
 * the value itself. A GOOGLE payment type only posts true to the PhonePe flow. With no network, it
 * records a subscription error and posts a string resource message. Otherwise it gives the billing
 * repository three things: a newly built Razorpay request, a RazorpayCallbackHandler carrying the
 * same context, web view, cards, plan id and upgrade flag, and a DispatchLambda over the view
 * model and context. Any exception there is logged, tracked with its message and answered with a
 * different string message.
 */
package app.subscription.ui;

import app.analytics.AnalyticUtilsKtKt;

import android.content.Context;
import android.webkit.WebView;

import com.network.eight.model.CardDetails;
import com.network.eight.model.UserSubscriptionInfo;

import app.api.service.NetworkUtils;

import app.core.Logger2;
import app.core.PaymentGateway;
import app.core.PaymentType;
import app.core.SingleLiveEvent;

import app.callbacks.DispatchLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class RazorpaySubscriptionHandler extends Lambda<Unit> implements Function1<UserSubscriptionInfo, Unit> {
    public final Context $context;
    public final boolean $isUpgrade;
    public final String $planId;
    public final CardDetails $razorpayCards;
    public final WebView $webView;
    public final SubscriptionViewModel this$0;

    /**
     * The constructor's argument order differs from the field order: str is the plan id and z is
     * the upgrade flag.
     */
    public RazorpaySubscriptionHandler(Context context, WebView webView, SubscriptionViewModel subscriptionViewModel, CardDetails cardDetails, String str, boolean z) {
        super(1);
        this.this$0 = subscriptionViewModel;
        this.$context = context;
        this.$isUpgrade = z;
        this.$webView = webView;
        this.$planId = str;
        this.$razorpayCards = cardDetails;
    }

    @Override
    public final Unit invoke(UserSubscriptionInfo obj) {
        SubscriptionViewModel subscriptionViewModel = this.this$0;
        Context context = this.$context;
        boolean z = this.$isUpgrade;
        WebView webView = this.$webView;
        String str = this.$planId;
        CardDetails cardDetails = this.$razorpayCards;
        // The payment type is checked before connectivity, so GOOGLE payments never reach the
        // network check.
        if (subscriptionViewModel.getPaymentType() == PaymentType.GOOGLE) {
            subscriptionViewModel.getPhonePeFlow().postValue(Boolean.TRUE);
        } else if (!NetworkUtils.INSTANCE.isNetworkConnected(context)) {
            PaymentGateway paymentGateway = subscriptionViewModel.getPaymentGateway();
            // The gateway may be null, and then null is passed as its name.
            AnalyticUtilsKtKt.trackSubscriptionError(context, subscriptionViewModel.getPaymentType().name(), paymentGateway != null ? paymentGateway.name() : null, "Razorpay subscription creation error :: NO internet");
            subscriptionViewModel.getStringEventFlow().postValue(context.getString(2131952348));
        } else {
            try {
                // buildRazorPayRequest runs inside the try, so a failure while building the
                // request is handled like a failed call.
                subscriptionViewModel.getBillingRepository().subscribeWithRazorpay(context, subscriptionViewModel.buildRazorPayRequest(context), (Function1) new RazorpayCallbackHandler(context, webView, subscriptionViewModel, cardDetails, str, z), new DispatchLambda(14, subscriptionViewModel, context));
            } catch (Exception e) {
                Logger2.logError(e);
                PaymentGateway paymentGateway2 = subscriptionViewModel.getPaymentGateway();
                AnalyticUtilsKtKt.trackSubscriptionError(context, subscriptionViewModel.getPaymentType().name(), paymentGateway2 != null ? paymentGateway2.name() : null, "Razorpay subscription creation error :: " + e.getLocalizedMessage());
                subscriptionViewModel.getStringEventFlow().postValue(context.getString(2131952597));
            }
        }
        return Unit.INSTANCE;
    }
}
