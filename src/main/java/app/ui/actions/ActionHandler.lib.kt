/*
 * Runs one of several actions picked by kind, casting target and arg to the types that kind
 * expects, so a mismatched pair throws ClassCastException. Kind 0 builds and returns a message
 * text. Each other kind acts on screens, fragments or settings and returns Unit. Kinds 3, 7 and 8
 * drive fragments and the home activity, while kind 6 copies a held value into a settings writer.
 */
package app.ui.actions

import android.os.Bundle
import app.analytics.trackReferralInitiated
import app.core.EncryptedPrefs
import app.core.FragmentUtils.addFragment
import app.core.copyToClipboard
import app.core.getTrimmedText
import app.core.hide
import app.databinding.EditFormBinding
import app.databinding.HomeActivityBinding
import app.databinding.LoadingStateBinding
import app.databinding.ManageMembershipBinding
import app.dialogs.BusyDialog
import app.home.actions.FragmentAction
import app.referral.ReferralDetailFragment
import app.referral.UpiDetailsFragment
import app.settings.Settings
import app.settings.ValueHolder
import app.settings.ValueSetter
import com.google.android.material.snackbar.Snackbar
import com.network.eight.ui.home.HomeActivity
import payment.CancelReasonFragment
import payment.ManageSubscriptionFragment
import payment.SubscriptionFragment

// R8 merged these kinds into ActionHandler; every other kind stands in ActionHandler.kt. What stays here does not compile
// against this version's classes, so the build leaves it out (README): 0 (a library internal, the AWS SSO token message:
// RefreshableToken, SsoTokenHolder) and 6 (app.settings.Settings, ValueHolder,
// ValueSetter) need classes this build does not hold; 7 (app.home.actions.FragmentAction) too; 3 (UpiDetailsFragment's
// collectVm and dialog are private) and 8 (HomeActivity.showContentFragment) need members this version lacks.
class ActionHandlerLibraryParts(private val kind: Int, private val target: Any, private val arg: Any) {
    fun invoke(): Any {
        when (kind) {
            0 -> {
                val target = target as RefreshableToken
                val arg = arg as SsoTokenHolder
                // The message reports the token's expiry and the SSO session's name; kind 0 is the
                // only one that returns a value.
                return "cached token is not refreshable but still valid until ${target.expiresAt} for sso-session: ${arg.sessionName}"
            }
            3 -> {
                val target = target as EditFormBinding
                val arg = arg as UpiDetailsFragment
                // Phone, name and email must be filled, and a state must be chosen; the text of
                // the select string marks a state not yet picked.
                if (target.phoneInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    target.nameInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    target.emailInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    arg.selectedState == arg.mContext.getString(R.string.select)
                ) {
                    // The error is logged through Logger2 with the fragment's context, and nothing
                    // is submitted.
                    Logger2.logError(arg.mContext, arg.getString(R.string.error_fill_fields_correctly), null, 6)
                } else if (target.nameInput.input.toInt() < 500) {
                    // Reached only when the form is complete: a nameInput value below 500, for
                    // example 499, is refused as too small, while 500 goes on to submit.
                    Logger2.logError(arg.mContext, arg.mContext.getString(R.string.error_amount_less), null, 6)
                } else {
                    // The busy dialog is built on the first submit and kept on the fragment, so
                    // later submits reuse it.
                    if (arg.dialog == null) arg.dialog = BusyDialog(
                        arg.requireActivity(), null
                    )
                    arg.dialog?.show()
                    // The phone field's text is what gets submitted as the VPA while the dialog
                    // shows.
                    arg.collectVm.submitVpa(arg.mContext, target.phoneInput.input)
                }
            }
            6 -> {
                val target = target as Settings
                val arg = arg as ValueHolder
                val writer = target.writer
                // A ValueSetter made from the held value is applied to the writer's holder.
                ValueSetter(arg.value).invoke(writer.holder)
            }
            7 -> {
                val target = target as HomeActivityBinding
                val arg = arg as HomeActivity
                // The header is hidden before the profile is shown, and the trending sheet is
                // hidden after it.
                target.clHomeHeader.hide()
                val userId = EncryptedPrefs.getUserId()
                val fragment = ProfileFragment()
                val bundle = Bundle()
                // The profile opens for the user whose id is read from EncryptedPrefs.
                bundle.putString("userId", userId)
                fragment.arguments = bundle
                arg.showFragment(fragment, "profileFragmentTag")
                arg.homeViewModel.withSheetFragment(arg.supportFragmentManager, FragmentAction.TRENDING_HIDE)
            }
            8 -> {
                val fragment = SubscriptionFragment()
                val bundle = Bundle()
                // Both parcel entries are null; only the source string, HOME, carries a value.
                bundle.putParcelable("data", null)
                bundle.putParcelable("arg1", null)
                bundle.putString("source", "HOME")
                // After the fragment is shown, the Snackbar passed as arg is dismissed.
                fragment.arguments = bundle
                (target as HomeActivity).showContentFragment(fragment, false)
                (arg as Snackbar).dismiss()
            }
        }
        // Every kind but 0, and any kind with no branch, ends here with Unit.
        return Unit
    }
}
