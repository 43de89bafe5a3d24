package app.premium.prompt

import app.analytics.trackSubscriptionNotSuccess
import app.bridge.MaxNativeBridge
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.TimeUtils
import app.dialogs.BackRecommendSheet
import app.midenex.PublishedContentUtils
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser
import kotlinext.LambdaBase

/**
 * owner and target are cast per kind. Kind 0 needs the fragment and a SubscriptionViewModel, and
 * kind 1 needs a two-argument callback. Other kinds need PublishedContentUtils and
 * BackRecommendSheet, and a mismatch throws ClassCastException.
 */
class PromptResultHandler(val kind: Int, val owner: Any?, val target: Any?) : LambdaBase(1), Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                var wantsRedirect = obj as Boolean;
                var activity = owner as PremiumLossPromptFragment;
                activity.showProgressDialog();
                // The trial flag is re-read on every call, so the value stored on the fragment
                // matches the one passed to the purchase.
                activity.isTrialAllowed = isTrialAllowedToUser();
                var isTrialAllowed = activity.isTrialAllowed;
                if (wantsRedirect) {
                    (target as SubscriptionViewModel).startSubscriptionPurchase(
                        activity.mContext,
                        isTrialAllowed,
                        activity.binding.wvPremiumLossPromptRazorPayWebView
                    );
                    return Unit;
                }
                // On cancel, the progress dialog shown above is closed and an unsuccessful
                // subscription is recorded.
                activity.dismissProgressDialog();
                trackSubscriptionNotSuccess(
                    activity.mContext,
                    null,
                    null,
                    "Redirection Dialog Cancelled",
                    true
                );
                return Unit;
            }
            1 -> {
                var data = obj as MaxNativeBridge;
                var callback = target as Function2<Boolean, Boolean, Any?>;
                try {
                    var map = data.getParameters();
                    // A missing "shouldShow" key defaults to true. Null parameters yield null, and
                    // the Boolean cast then throws into the catch below.
                    var shouldShowRedirectionDialog = if (map != null) map.getOrDefault("shouldShow", true) else null;
                    var safeRedirectionPromptDialog = shouldShowRedirectionDialog as Boolean;

                    var map1 = data.getParameters();
                    var isCancellable = if (map1 != null) map1.getOrDefault("cancelable", true) else null;
                    var obj1 = isCancellable as Boolean;
                    Logger2.logDebug(
                        "COMPLETE ${safeRedirectionPromptDialog} ${obj1}}",
                        "PROMPT"
                    );
                    var minutesSinceLastPrompt = TimeUtils.elapsedSince(EncryptedPrefs.getLong("paywallPromptLastShownTimestamp"));
                    // The prompt is held back while the last one was shown less than 10 units ago
                    var isNotTooRecent = minutesSinceLastPrompt < 0L || minutesSinceLastPrompt >= 10L;
                    var shouldShowPrompt = safeRedirectionPromptDialog && isNotTooRecent;
                    callback(shouldShowPrompt, obj1);
                    return Unit;
                } catch (e: Exception) {
                    Logger2.logException(e);
                    // Any failure reports the prompt as neither shown nor cancellable.
                    callback(false, false);
                    return Unit;
                }
            }
            else -> {
                var s = obj as String?;
                var isSubscribed = (owner as PublishedContentUtils).isSubscribed;
                var sheet = target as BackRecommendSheet;
                if (isSubscribed) {
                    Logger2.showToast(
                        0,
                        sheet.mContext.getString(R.string.error_background_track_not_allowed),
                        sheet.mContext
                    );
                } else {
                    Logger2.showToast(
                        0,
                        sheet.mContext.getString(R.string.error_background_subscription),
                        sheet.mContext
                    );
                }
                // A non-null message is shown in addition to the toast. Without one, the play
                // button is refreshed instead.
                if (s != null) {
                    Logger2.showMessage(
                        sheet.mContext,
                        s,
                        null,
                        6
                    );
                } else {
                    sheet.updatePlayButton();
                }
                return Unit;
            }
        }
    }
}
