package app.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.trackSubscriptionError
import app.core.EncryptedPrefs
import app.core.openWhatsAppChat
import app.premium.prompt.DallaLixFragment
import app.profile.ProfileFragment
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.model.ErrorBody
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.ui.OpenActivity

/**
 * One-argument callback shared by many call sites: kind picks the branch, and target and argument
 * are cast to what that branch expects.
 */
class DispatchLambda(val kind: Int, val target: Any?, val argument: Any?) : (Any?) -> Unit, Runnable {
    /** The delayed-step form (a Runnable posted on a Handler): target first. */
    constructor(target: Any?, kind: Int) : this(kind, target, null)

    override fun run() = invoke(null)

    override fun invoke(value: Any?) {
        when (kind) {
            // Delete account with an active plan: the alert's button opens the helpline chat, as the Helpline entry does.
            4 -> (target as ProfileFragment).mContext.openWhatsAppChat()
            // The paywall's PhonePe subscription created: stored before the redirect, then PhonePe opens it.
            12 -> {
                val response = value as PhonePeCreateSubscriptionResponse
                EncryptedPrefs.saveEncrypted(response.merchantSubscriptionId, "takenSubscriptionId")
                EncryptedPrefs.saveEncrypted("PHONEPE", "takenPaymentGateway")
                val packageName = (argument as SubscriptionViewModel).paymentType.packageName
                (target as DallaLixFragment).resultLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(response.redirectUrl)).setPackage(packageName))
            }
            // Razorpay subscription creation failed: tracked, and the server's message shown.
            14 -> {
                val viewModel = target as SubscriptionViewModel
                val error = value as ErrorBody
                trackSubscriptionError(
                    argument as Context,
                    viewModel.paymentType.name,
                    viewModel.paymentGateway?.name,
                    "Razorpay subscription creation error :: " + error.errorMessage
                )
                viewModel.stringEventFlow.setValue(error.errorMessage)
            }
            // No deferred app link: the launch routing goes on without one.
            16 -> (target as OpenActivity).launchViewModel.routeAfterLogin(null, null)
            // Firestore settings/login_start: its showLoginScreen flag (shown unless set false)
            // tells the launch routing whether to open the login start screen.
            17 -> {
                val action = target as (Boolean, String?) -> Unit
                action((value as com.google.firebase.firestore.DocumentSnapshot).get("showLoginScreen") != false, null)
            }
        }
    }
}
