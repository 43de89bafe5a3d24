package login2

// R8 merged these cases (login resend timer, send-code event, payment state, cancel reason, region) into
// ActionRunner; nothing in this version creates them, and none compiles against this version's classes: kind 0 needs
// LoginActivity.createResendTimer and updateResendState and the resend views of DialogFormBinding, kind 1 a
// login2.LoginViewModel and the TrackerOutline and EventMapLogger loggers (no such classes), kind 3
// PaymentStateFragment.parentPaymentVm and a public callback with onResult, kind 4 SubscriptionViewModel's
// myCurrentSubscriptionData, pendingSubscriptionId, pendingPlanId and fragmentEvent, and kind 6 is an AWS SDK
// internal (region.RegionProvider, no public counterpart). Kinds 2 and 5 stand in ActionRunner.kt. Not compiled
// (README).

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticUtilsKt
import app.analytics.EventMapLogger
import app.analytics.FacebookEventLogger
import app.analytics.FirebaseEventLogger
import app.analytics.WebEngageTracker
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.FlowItem
import app.core.gone
import app.core.visible
import app.databinding.DialogFormBinding
import app.databinding.LoadingStateBinding
import app.databinding.PlayerControlsBinding
import app.dialogs.BackRecommendSheet
import app.outline.TrackerOutline
import app.payment.PaymentStateFragment
import app.referral.ReferralDetailFragment
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.MyApplication
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.login.LoginActivity
import org.json.JSONObject
import referral.ReferralViewModel
import region.RegionProvider

class ActionRunnerLibraryParts(private val kind: Int, private val target: Any?, private val argument: Any?) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // Restart the resend countdown and show it in place of the resend button.
            0 -> {
                val activity = target as LoginActivity
                val timer = activity.createResendTimer()
                timer.start()
                // The flag is set after start, so the running state is only recorded once the
                // countdown has begun.
                timer.isRunning = true
                val binding = argument as DialogFormBinding
                val timerText = binding.tvGuestLoginResendCodeTimer
                timerText.visible()
                val resendButton = binding.btGuestLoginResend
                resendButton.gone()
                LoginActivity.updateResendState(activity, false)
                Unit
            }
            // Clear pending phone result and emit the "send OTP" event to all trackers.
            1 -> {
                val viewModel = target as LoginViewModel
                viewModel.resultLiveData.h(null)
                val phoneNumber = viewModel.phoneNumber
                val context = argument as Context
                val json = JSONObject()
                json.put("mobile_num", phoneNumber)
                val tracker = TrackerOutline.trackerFor("send_otp", "eventName", json, "json", context)
                // Only registered users are identified. Guests are tracked without an identify
                // call.
                if (isUserRegistered()) {
                    tracker.identify(EncryptedPrefs.getUserId(), true)
                }
                tracker.track("send_otp", json)
                AnalyticUtilsKt.logJsonEvent(json, "send_otp", context)
                // The same phone number is sent as JSON, map and Bundle because each logger takes
                // its own format.
                val map = HashMap<String, Any>()
                map["mobile_num"] = phoneNumber
                EventMapLogger.logEvent(context, "send_otp", map)
                AnalyticUtilsKt.logMapEvent(context, "send_otp", map)
                val bundle = Bundle()
                bundle.putString("mobile_num", phoneNumber)
                FirebaseEventLogger.logFirebaseEvent(bundle, "send_otp")
                Unit
            }
            3 -> {
                // Only ordinals 0, 1 and 2 are handled. Any other FlowItem does nothing.
                val ordinal = (target as FlowItem).ordinal
                val fragment = argument as PaymentStateFragment
                when (ordinal) {
                    // Ordinal 0 passes the payment data to the session flow before reporting
                    // success. Ordinal 1 reports success, then passes null. Ordinal 2 reports
                    // failure.
                    0 -> {
                        val session = AppSession.sessionFlow
                        session.h(fragment.parentPaymentVm.paymentData)
                        fragment.callback.onResult(true)
                    }
                    1 -> {
                        fragment.callback.onResult(true)
                        AppSession.sessionFlow.h(null)
                    }
                    2 -> fragment.callback.onResult(false)
                }
                Unit
            }
            // Track saved-offer event then send cancel_reason to all trackers.
            4 -> {
                val context = target as Context
                // The offer event fires only when a saved offer exists, and its coupon code is
                // always the same.
                if (EncryptedPrefs.getString("savedSubscriptionOffer", null) != null) {
                    val offerMap = HashMap<String, Any>()
                    offerMap["coupon_code"] = "FLAT499"
                    EventMapLogger.logEvent(context, "offer_saved", offerMap)
                }
                val viewModel = argument as SubscriptionViewModel
                val plan = viewModel.myCurrentSubscriptionData.planName
                val selectedRadioButtonId = viewModel.pendingSubscriptionId
                val editReason = viewModel.pendingPlanId
                val map = HashMap<String, Any>()
                map["plan"] = plan
                // A null reason or message becomes an empty string in the map and Bundle.
                map["cancel_reason"] = selectedRadioButtonId ?: ""
                map["ceo_message"] = editReason ?: ""
                map["in_app"] = true
                EventMapLogger.logEvent(context, "cancel_reason", map)
                WebEngageTracker.track(map, "cancel_reason")
                MyApplication.appsFlyerLib.logEvent(context, "cancel_reason", map)
                val bundle = Bundle()
                bundle.putString("plan", plan)
                bundle.putString("cancel_reason", selectedRadioButtonId ?: "")
                bundle.putString("ceo_message", editReason ?: "")
                bundle.putBoolean("in_app", true)
                FirebaseEventLogger.logFirebaseEvent(bundle, "cancel_reason")
                FacebookEventLogger.logFacebookEvent(context, bundle, "cancel_reason")
                val json = JSONObject()
                json.put("plan", plan)
                // With a null reason, JSONObject.put removes the cancel_reason key, so the JSON
                // payload omits it while the map and Bundle carry an empty string.
                json.put("cancel_reason", selectedRadioButtonId)
                json.put("ceo_message", editReason ?: "")
                json.put("in_app", true)
                val tracker = TrackerOutline.trackerFor("cancel_reason", "eventName", json, "json", context)
                // Identify runs before track so the event is attached to the registered user.
                if (isUserRegistered()) {
                    tracker.identify(EncryptedPrefs.getUserId(), true)
                }
                tracker.track("cancel_reason", json)
                viewModel.fragmentEvent.j(null)
                Unit
            }
            // Describes a resolved region and where it came from.
            6 -> "resolved region (" + (target as String) + ") from " + (argument as RegionProvider) + " "
            else -> Unit
        }
    }
}
