/*
 * Handles two kinds of prompt results. Kind 0 acts on the answer to a redirection dialog, either
 * starting a subscription purchase or recording that it was cancelled. Every other kind answers a
 * BackRecommendSheet with a toast, followed by either a message or a play-button refresh.
 */
package app.premium.prompt

import android.widget.Toast
import app.analytics.trackSubscriptionNotSuccess
import app.core.Logger2
import app.dialogs.BackRecommendSheet
import app.midenex.PublishedContentUtils
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser
import kotlin.jvm.internal.Lambda

/**
 * owner and target are cast per kind. Kind 0 needs the fragment and a SubscriptionViewModel, and
 * the others need PublishedContentUtils and
 * BackRecommendSheet, and a mismatch throws ClassCastException.
 */
class PromptResultHandler(val kind: Int, val owner: Any?, val target: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                var wantsRedirect = obj as Boolean;
                var activity = owner as PremiumLossPromptFragment;
                activity.showProgressDialog();
                // The trial flag is recomputed on each call and stored on the fragment before it
                // is passed to the purchase.
                activity.isTrialAllowed = isTrialAllowedToUser();
                var isTrialAllowed = activity.isTrialAllowed;
                // On true the progress dialog is left showing while the purchase starts. On false
                // it is dismissed and a not-success event with the cancellation reason is tracked.
                if (wantsRedirect) {
                    (target as SubscriptionViewModel).startSubscriptionPurchase(
                        activity.mContext,
                        isTrialAllowed,
                        activity.binding.wvPremiumLossPromptRazorPayWebView
                    );
                    return Unit;
                }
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
            else -> {
                var s = obj as String?;
                var isSubscribed = (owner as PublishedContentUtils).isSubscribed;
                var sheet = target as BackRecommendSheet;
                // The toast text depends only on isSubscribed: the track-not-allowed string when
                // subscribed, and the subscription string otherwise.
                if (isSubscribed) {
                    Logger2.showToast(Toast.LENGTH_SHORT,
                        sheet.mContext.getString(R.string.error_background_track_not_allowed),
                        sheet.mContext
                    );
                } else {
                    Logger2.showToast(Toast.LENGTH_SHORT,
                        sheet.mContext.getString(R.string.error_background_subscription),
                        sheet.mContext
                    );
                }
                // A non-null s is shown as an extra message after the toast, while a null s
                // instead refreshes the sheet's play button.
                if (s != null) {
                    Logger2.showMessage(
                        sheet.mContext,
                        s,
                        null
                    );
                } else {
                    sheet.updatePlayButton();
                }
                return Unit;
            }
        }
    }
}
