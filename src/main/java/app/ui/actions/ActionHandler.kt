/*
 * Runs a single UI action chosen by an integer kind, against a fragment and view binding passed in
 * as Any. Each call to invoke re-reads the fragment's view models and the binding's views, so one
 * handler can be run repeatedly. The actions are: toggle a follow, copy a referral code, open the
 * cancel-reason screen, route a chosen payment option, or subscribe to the current hero item. When
 * no payment options exist, the retry action builds a new handler with the same arguments.
 */
package app.ui.actions

import app.analytics.trackReferralInitiated
import app.analytics.trackSubscriptionError
import app.core.FollowLocation
import app.core.Logger2
import app.core.PaymentGateway
import app.core.PaymentType
import app.core.copyToClipboard
import app.core.gone
import app.core.show
import app.databinding.ImagePagerBinding
import app.databinding.FooterPanelBinding
import app.databinding.TabbedWebBinding
import app.databinding.LoadingStateBinding
import app.hero.HeroShowFragment
import app.payment.PaymentMethodSheet
import app.payment.UpiCollectSheet
import app.premium.prompt.DallaLixFragment
import app.profile.ProfileFragment
import app.referral.ReferralDetailFragment
import com.network.eight.R
import payment.ManageSubscriptionFragment
import payment.CancelReasonFragment
import app.databinding.ManageMembershipBinding
import app.core.FragmentUtils
import app.adapters2.SpinnerAdapter2 as PaymentOptionsSpinnerAdapter
import com.network.eight.model.isTrialAllowedToUser

class ActionHandler(
    private val kind: Int,
    private val target: Any,
    private val arg: Any
) : () -> Any {
    /**
     * Every kept kind falls through to Unit.
     */
    override fun invoke(): Any {
        // Target and arg are cast without checks, so a target or binding of the wrong type for its
        // kind throws ClassCastException.
        when (kind) {
            1 -> {
                val target = target as ProfileFragment
                // When no user data is loaded yet, nothing happens, not even the loading dialog.
                target.profileVm.userData?.let {
                    target.showLoadingDialog()
                    // The follow button's current text is passed along, so the toggle sees what
                    // the button shows right now.
                    target.userVm.toggleFollow(
                        target.mContext, (arg as FooterPanelBinding).followButton.text, it.userId, it.getFullName(target.mContext),
                        FollowLocation.PROFILE
                    )
                }
            }
            2 -> {
                val target = target as ReferralDetailFragment
                val arg = arg as LoadingStateBinding
                // The code is taken from the binding's detail text at the moment of the click and
                // labelled with the referral_code string resource.
                target.mContext.copyToClipboard(
                    arg.detailText.text.toString(),
                    target.getString(R.string.referral_code)
                )
                trackReferralInitiated(target.mContext, false)
            }
            4 -> {
                val target = target as ManageSubscriptionFragment
                val arg = arg as ManageMembershipBinding
                // The with block puts FragmentUtils in scope, so its addFragment extension can
                // place a CancelReasonFragment into R.id.child_container.
                with(FragmentUtils) { target.addFragment(CancelReasonFragment(), R.id.child_container) }
                arg.fcvManageMembershipChildContainer.show()
            }
            5 -> {
                val target = target as DallaLixFragment
                val arg = arg as TabbedWebBinding
                // Trial eligibility is refreshed on every run before the log line reads it.
                target.isTrialAllowed = isTrialAllowedToUser()
                val adapter = arg.spinner.adapter
                // A null adapter means the spinner has no payment options, so the error path below
                // reports the problem and offers a retry.
                if (adapter != null) {
                    Logger2.logInfo("BUYING SUBSCRIPTION ${target.isTrialAllowed}", "BILLING")
                    (adapter as PaymentOptionsSpinnerAdapter)
                        .findEquivalentItem(arg.spinner.selectedItemPosition)?.let {
                            // The type is stored on the view model before dispatch, so any later
                            // step of the chosen flow can read it.
                            target.paymentVm.paymentType = it
                            when (it) {
                                // PhonePe passes its key. GPay, Paytm, BHIM and Amazon Pay pass
                                // their packageName, which is asserted non-null.
                                PaymentType.PHONEPE ->
                                    target.handlePaymentSelection(
                                        it.key,
                                        PaymentType.PHONEPE
                                    )
                                PaymentType.GPAY ->
                                    target.handlePaymentSelection(
                                        it.packageName!!,
                                        PaymentType.GPAY
                                    )
                                PaymentType.PAYTM ->
                                    target.handlePaymentSelection(
                                        it.packageName!!,
                                        PaymentType.PAYTM
                                    )
                                PaymentType.BHIM ->
                                    target.handlePaymentSelection(
                                        it.packageName!!,
                                        PaymentType.BHIM
                                    )
                                PaymentType.AMAZONPAY ->
                                    target.handlePaymentSelection(
                                        it.packageName!!,
                                        PaymentType.AMAZONPAY
                                    )
                                PaymentType.COLLECT ->
                                    UpiCollectSheet()
                                        .show(
                                            target.parentFragmentManager,
                                            "cardPaymentDialogTag"
                                        )
                                // The gateway is set before the call, so the Play subscription is
                                // created with GOOGLE_PLAY already in place.
                                PaymentType.GOOGLE -> {
                                    val vm = target.paymentVm
                                    vm.paymentGateway = PaymentGateway.GOOGLE_PLAY
                                    vm.createGooglePlaySubscription(target.mContext)
                                }
                                // Any type not listed here falls into the empty else and does
                                // nothing.
                                PaymentType.CARD -> {
                                    PaymentMethodSheet()
                                        .show(
                                            target.childFragmentManager,
                                            "othersPaymentMethodDialogTag"
                                        )
                                }
                                else -> {}
                            }
                        }
                } else {
                    trackSubscriptionError(target.mContext, null, null, "NO PAYMENT OPTIONS")
                    Logger2.showMessage(
                        target.mContext,
                        target.getString(R.string.something_went_wrong),
                        {
                            // The retry runs a fresh kind 5 handler with the same fragment and
                            // binding, so it checks the spinner adapter again.
                            ActionHandler(
                                5, target, arg
                            ).invoke()
                        }
                    )
                }
            }
            else -> {
                // Every unmatched kind, including 3, lands here. The binding is cast only if the
                // fragment has a hero adapter.
                val target = target as HeroShowFragment
                target.heroAdapter?.let { heroAdapter ->
                    val arg = arg as ImagePagerBinding
                    // A null id for the current pager page leaves the button and the progress bar
                    // unchanged.
                    heroAdapter.getIdAt(
                        arg.pager.currentItem
                    )?.let {
                        // The button is hidden and the progress bar shown before the subscribe
                        // call starts.
                        arg.ibHeroShowItemSubscribe.gone()
                        arg.pbHeroShowItemSubscribeProgress.show()
                        target.subscriptionVm.subscribe(target.mContext, it)
                    }
                }
            }
        }
        return Unit
    }
}
