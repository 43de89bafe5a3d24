package app.ui.actions

import android.os.Bundle
import app.analytics.trackReferralInitiated
import app.analytics.trackSubscriptionError
import app.core.EncryptedPrefs
import app.core.FollowLocation
import app.core.Logger2
import app.core.PaymentGateway
import app.core.PaymentType
import app.core.FragmentUtils.addFragment
import app.core.copyToClipboard
import app.core.getTrimmedText
import app.core.gone
import app.core.hide
import app.core.show
import app.databinding.EditFormBinding
import app.databinding.HomeActivityBinding
import app.databinding.ImagePagerBinding
import app.databinding.LoadingStateBinding
import app.databinding.ManageMembershipBinding
import app.databinding.FooterPanelBinding
import app.databinding.TabbedWebBinding
import app.dialogs.BusyDialog
import app.hero.HeroShowFragment
import app.home.actions.FragmentAction
import app.payment.PaymentMethodSheet
import app.payment.UpiCollectSheet
import app.premium.prompt.DallaLixFragment
import app.profile.ProfileFragment
import app.referral.ReferralDetailFragment
import app.referral.UpiDetailsFragment
import app.settings.Settings
import app.settings.ValueHolder
import app.settings.ValueSetter
import com.google.android.material.snackbar.Snackbar
import com.network.eight.R
import com.network.eight.adapters.PaymentOptionsSpinnerAdapter
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.home.HomeActivity
import payment.CancelReasonFragment
import payment.ManageSubscriptionFragment
import payment.SubscriptionFragment

/**
 * Each kind expects its own pair of target and arg types, and each branch casts them, so a
 * mismatched pair throws ClassCastException when invoked.
 */
class ActionHandler(
    private val kind: Int,
    private val target: Any,
    private val arg: Any
) : () -> Any {
    /**
     * Only kind 0 returns a String; every other branch falls through to Unit.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val target = target as RefreshableToken
                val arg = arg as SsoTokenHolder
                return "cached token is not refreshable but still valid until ${target.expiresAt} for sso-session: ${arg.sessionName}"
            }
            1 -> {
                val target = target as ProfileFragment
                // With no user data loaded, nothing happens and no loading dialog is shown.
                target.profileVm.userData?.let {
                    target.showLoadingDialog()
                    target.userVm.toggleFollow(
                        target.mContext, (arg as FooterPanelBinding).followButton.text, it.userId, it.getFullName(target.mContext),
                        FollowLocation.PROFILE
                    )
                }
            }
            2 -> {
                val target = target as ReferralDetailFragment
                val arg = arg as LoadingStateBinding
                target.mContext.copyToClipboard(
                    arg.detailText.text.toString(),
                    target.getString(R.string.referral_code)
                )
                target.mContext.trackReferralInitiated(false)
            }
            3 -> {
                val target = target as EditFormBinding
                val arg = arg as UpiDetailsFragment
                // Empty fields and an unselected state are checked before the amount, so the
                // numeric parse runs only once every field has text.
                if (target.phoneInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    target.nameInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    target.emailInput.binding.etLabeledEditTextInput.getTrimmedText().isEmpty() ||
                    arg.selectedState == arg.mContext.getString(R.string.select)
                ) {
                    Logger2.logError(arg.mContext, arg.getString(R.string.error_fill_fields_correctly), null, 6)
                } else if (target.nameInput.input.toInt() < 500) {
                    Logger2.logError(arg.mContext, arg.mContext.getString(R.string.error_amount_less), null, 6)
                } else {
                    // The busy dialog is created once and reused on later submits.
                    if (arg.dialog == null) arg.dialog = BusyDialog(
                        arg.requireActivity(), null
                    )
                    // The dialog is shown before submitting so it covers the request.
                    arg.dialog?.show()
                    arg.collectVm.submitVpa(arg.mContext, target.phoneInput.input)
                }
            }
            4 -> {
                val target = target as ManageSubscriptionFragment
                val arg = arg as ManageMembershipBinding
                target.addFragment(
                    fragment = CancelReasonFragment(),
                    container = R.id.child_container,
                )
                // The child container is revealed after the cancel-reason fragment is added to it.
                arg.fcvManageMembershipChildContainer.show()
            }
            5 -> {
                val target = target as DallaLixFragment
                val arg = arg as TabbedWebBinding
                // The trial flag is refreshed on every tap so the purchase uses the current
                // eligibility.
                target.isTrialAllowed = isTrialAllowedToUser()
                val adapter = arg.spinner.adapter
                // A null adapter means no payment options were loaded; that case is tracked and
                // offers a retry instead.
                if (adapter != null) {
                    Logger2.logInfo("BUYING SUBSCRIPTION ${target.isTrialAllowed}", "BILLING")
                    (adapter as PaymentOptionsSpinnerAdapter)
                        .findEquivalentItem(arg.spinner.selectedItemPosition)?.let {
                            // The payment type is recorded before dispatching, including for types
                            // handled by the empty else branch.
                            target.paymentVm.setPaymentType(it)
                            when (it) {
                                PaymentType.PHONEPE ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.PHONEPE
                                    )
                                PaymentType.GPAY ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.GPAY
                                    )
                                PaymentType.PAYTM ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.PAYTM
                                    )
                                PaymentType.BHIM ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.BHIM
                                    )
                                PaymentType.AMAZONPAY ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.AMAZONPAY
                                    )
                                PaymentType.UPI_STANDARD ->
                                    UpiCollectSheet()
                                        .show(
                                            target.parentFragmentManager,
                                            "cardPaymentDialogTag"
                                        )
                                PaymentType.GOOGLE_PLAY_BILLING -> {
                                    val vm = target.paymentVm
                                    // The gateway is set before the subscription is created.
                                    vm.paymentGateway = PaymentGateway.GOOGLE_PLAY
                                    vm.createGooglePlaySubscription(target.mContext)
                                }
                                PaymentType.OTHER_METHODS -> {
                                    PaymentMethodSheet()
                                        .show(
                                            target.parentFragmentManager,
                                            "othersPaymentMethodDialogTag"
                                        )
                                }
                                else -> {}
                            }
                        }
                } else {
                    target.mContext.trackSubscriptionError(null, null, "NO PAYMENT OPTIONS")
                    Logger2.logError(
                        target.mContext,
                        target.getString(R.string.something_went_wrong),
                        {
                            // Retry passes 5, the same kind as this branch.
                            target.onRetryClicked(
                                5
                            )
                        },
                        2
                    )
                }
            }
            6 -> {
                val target = target as Settings
                val arg = arg as ValueHolder
                val writer = target.writer
                // The value is applied to the writer's holder, not to the settings object itself.
                ValueSetter(arg.value).invoke(writer.holder)
            }
            7 -> {
                val target = target as HomeActivityBinding
                val arg = arg as HomeActivity
                // The home header is hidden before the profile fragment is shown.
                target.clHomeHeader.hide()
                // The profile opens for the stored user id, passed under the "userId" key.
                val userId = EncryptedPrefs.getUserId()
                val fragment = ProfileFragment()
                val bundle = Bundle()
                bundle.putString("userId", userId)
                fragment.arguments = bundle
                arg.showFragment(fragment, "profileFragmentTag")
                // The trending sheet is hidden once the profile is showing.
                arg.homeViewModel.withSheetFragment(arg.supportFragmentManager, FragmentAction.TRENDING_HIDE)
            }
            8 -> {
                val fragment = SubscriptionFragment()
                val bundle = Bundle()
                // The "data" and "arg1" keys are set explicitly to null; source is "HOME".
                bundle.putParcelable("data", null)
                bundle.putParcelable("arg1", null)
                bundle.putString("source", "HOME")
                fragment.arguments = bundle
                (target as HomeActivity).showContentFragment(fragment, false)
                (arg as Snackbar).dismiss()
            }
            else -> {
                val target = target as HeroShowFragment
                // Nothing happens if the adapter is missing or the current page has no id.
                target.heroAdapter?.let { heroAdapter ->
                    val arg = arg as ImagePagerBinding
                    heroAdapter.getIdAt(
                        arg.pager.currentItem
                    )?.let {
                        // The subscribe button is swapped for a progress bar before the request
                        // starts.
                        arg.ibHeroShowItemSubscribe.gone()
                        arg.pbHeroShowItemSubscribeProgress.show()
                        target.subscriptionVm.subscribe(target.activityContext, it)
                    }
                }
            }
        }
        return Unit
    }
}
