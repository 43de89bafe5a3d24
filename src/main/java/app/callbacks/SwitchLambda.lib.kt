/*
 * Runs one small action picked by an integer kind against a single target object and returns what
 * that action yields. Each kind first casts the target to the type it expects. It then calls into
 * that object: a fragment, binding, controller, dialog or sheet. The class stores only the target
 * and the kind. invoke is the one entry point. It checks the kinds in turn and stops at the first
 * match. Kind 26 returns a string, and every other path, including kinds with no branch, returns
 * Unit.
 */
package app.callbacks

// R8 merged these kinds into SwitchLambda; every other kind stands in SwitchLambda.kt. What stays here does not compile
// against this version's classes, so the build leaves it out (README):
// - classes this build does not hold: 7 (net.lorralin.connection.PlayerController), 8 (ReferralChildFragment),
//   9 (payment.CancelConfirmationFragment), 17 (backevent.Task2), 26 (signing.SignedRequest);
// - members this version's classes lack or keep private: 5 (ReferralFragment's
//   openWithdrawScreen is private), 6 (EditFormBinding.groupSavedUpiDetails; upiDetails), 11
//   (MySubscriptionFragment.showOptionsPopup), 12 (HomeActivity.setBottomBarVisible), 16 (UpiCollectSheet.submitVpa), 19
//   (CustomDialogFragment.actionCallback; its host listener is private).

import androidx.viewbinding.ViewBindings
import android.util.Base64
import android.widget.RelativeLayout
import android.widget.TextView
import login2.ActionRunner
import app.api.service.NetworkUtils
import app.core.PaymentGateway
import app.core.gone
import app.core.openWhatsAppChat
import app.databinding.EditFormBinding
import app.databinding.ListSectionBinding
import app.databinding.TextRowBinding
import app.dialogs.BusyDialog2
import app.dialogs.CustomDialogFragment
import app.dialogs.ReportOptionsSheet
import app.handler.ResponseHandler
import app.payment.CardExpirySheet
import app.payment.PaymentMethodSheet
import app.payment.UpiCollectSheet
import app.referral.ReferralDetailFragment
import app.referral.ReferralFragment
import app.referral.child.ReferralChildFragment
import app.ui.telvelix.ShortsPlayerFragment
import backevent.Task2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.network.eight.model.ErrorBody
import com.network.eight.model.SubscriptionIdRequestModel
import com.network.eight.model.upiDetails
import com.network.eight.ui.login.LoginActivity
import com.truecaller.android.sdk.oAuth.TcSdk
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import net.lorralin.connection.PlayerController
import payment.CancelConfirmationFragment
import payment.ManageSubscriptionFragment
import payment.MySubscriptionFragment
import payment.PaymentFragment
import signing.SignedRequest

/**
 * Target and kind are fixed at construction. Keeping the two in step is the caller's job: each
 * branch casts with as, so a null target or one of the wrong type throws ClassCastException or
 * NullPointerException instead of being skipped.
 */
class SwitchLambdaLibraryParts(
    val target: Any?,
    val `switch`: Int
) {
    /**
     * Each handled branch returns right after its work, so at most one action runs per call. Kinds
     * with no branch, such as 10 or 13, reach the final return without touching target.
     */
    fun invoke(): Any? {
        if (`switch` == 5) {
            val fragment4 = target as ReferralFragment
            fragment4.openWithdrawScreen()
            return Unit

        }
        // Hides the saved-UPI group and shows the unsaved inputs. It then pre-fills the phone and
        // email inputs from upiDetails only when that value is not null; otherwise the inputs keep
        // whatever they already hold.
        if (`switch` == 6) {
            val fragment3 = target as EditFormBinding
            val group = fragment3.groupSavedUpiDetails
            group.gone()
            fragment3.groupUnsavedUpiDetails.show()
            val details = upiDetails
            if (details != null) {
                fragment3.phoneInput.setValue(details.upi)
                fragment3.emailInput.setValue(details.fullName)
            }
            return Unit

        }
        // Sends a ping through the controller's writer. An IOException from the write goes to
        // failConnection and is not thrown, so the caller still gets Unit.
        if (`switch` == 7) {
            val activity = target as PlayerController
            try {
                activity.writer.ping(2, 0, false)
            } catch (e: IOException) {
                activity.failConnection(e)
            }
            return Unit

        }
        // Hides the parent's child container view. It then removes the child fragment held in that
        // same container id through the parent fragment.
        if (`switch` == 8) {
            val fragment = target as ReferralChildFragment
            val global = fragment.parentFrag
            global.getBinding().fcvReferralDetailChildContainer.gone()
            FragmentUtils.removeChildFragment(R.id.fcvReferralDetailChildContainer, global)
            return Unit

        }
        // Cancels the current subscription, with three outcomes. Offline posts the no_internet
        // error. Online with a null subscription id posts something_wrong. Online with an id
        // raises loading and starts the cancel request. The gateway is the enum constant whose
        // name is stored in myCurrentSubscriptionData. A name that matches no constant makes
        // valueOf throw, and the catch below turns that into something_wrong.
        if (`switch` == 9) {
            val cancelFragment = target as CancelConfirmationFragment
            val activity2 = cancelFragment.parentVm
            val context = cancelFragment.mContext
            try {
                if (NetworkUtils.isNetworkConnected(context)) {
                    val subscriptionId = activity2.getSubscriptionId()
                    if (subscriptionId != null) {
                        // Loading is raised before the request is issued, so progress shows for
                        // the whole call.
                        activity2.loadingState.value.setValue(true)
                        activity2.repository.value.cancelSubscription(
                            context,
                            PaymentGateway.valueOf(activity2.myCurrentSubscriptionData.paymentGateway),
                            SubscriptionIdRequestModel(subscriptionId),
                            ActionRunner(4, context, activity2),
                              ResponseHandler(activity2, 20)
                            )
                        // This early return skips the something_wrong error below. That error is
                        // therefore reached only when the subscription id is null.
                        return Unit
                    }
                    val errorEvent = activity2.getErrorEvent()
                    errorEvent.setValue(
                          ErrorBody(
                            message = context.getString(R.string.something_wrong)
                        )
                    )
                } else {
                    val errorEvent = activity2.getErrorEvent()
                    errorEvent.setValue(
                          ErrorBody(
                            message = context.getString(R.string.no_internet)
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception from the steps above is logged and shown as the generic
                // something_wrong message, never rethrown.
                Logger2.logException(e)
                val errorEvent = activity2.getErrorEvent()
                errorEvent.setValue(
                      ErrorBody(
                        message = context.getString(R.string.something_wrong)
                    )
                )
            }
            return Unit

        }
        // Opens the fragment's options popup.
        if (`switch` == 11) {
            val fragment = target as MySubscriptionFragment
            fragment.showOptionsPopup()
            return Unit

        }
        // Passes false to the parent activity so its bottom bar is hidden while this payment
        // fragment acts.
        if (`switch` == 12) {
            val fragment3 = target as PaymentFragment
            val activity7 = fragment3.parentActivity
            activity7.setBottomBarVisible(false)
            return Unit

        }
        // Asks the UPI sheet to submit the entered VPA.
        if (`switch` == 16) {
            val sheet = target as UpiCollectSheet
            sheet.submitVpa()
            return Unit

        }
        // Runs the task on the calling thread.
        if (`switch` == 17) {
            val context5 = target as Task2
            context5.run()
            return Unit

        }
        // Calls the dialog's actionCallback directly, with no null check on it.
        if (`switch` == 19) {
            val dialog = target as CustomDialogFragment
            val actionCallback = dialog.actionCallback
            actionCallback.onAction()
            return Unit

        }
        // The only branch that returns text: a fixed label line followed by the request. For a
        // canonicalRequest of "GET\n/" the result is "Canonical request:\nGET\n/".
        if (`switch` == 26) {
            val signedRequest = target as SignedRequest
            return "Canonical request:\n" + signedRequest.canonicalRequest
        }

        // Fallback for every kind without a branch.
        return Unit
    }
}
