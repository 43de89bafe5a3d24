/*
 * Shows a full-height, fixed bottom sheet that offers a lapsed or cancelled premium user a plan
 * again and runs the purchase through PhonePe, Razorpay or Google Play. onAttach wires the host
 * and both view models. onViewCreated registers the observers before loadUserContent fills the
 * plan card from the user push and the subscription item. The payment starters set paymentType and
 * paymentGateway on the payment view model before any request. Those two fields then steer
 * onResume and label failure analytics, while every result ends in showSubscriptionResult, which
 * hosts a PaymentStateFragment, or in handleSubscriptionError.
 */
package app.premium.prompt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.PremiumFeaturesAdapter
import app.adapters2.WinBackCarouselAdapter
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.callbacks.DispatchLambda2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient as BillingHelper
import app.core.AppSession
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.OfferPricing
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.PaymentOptionType
import app.core.PermissionUtils.isPackageInstalled
import app.core.formatAmount
import app.core.Logger2.showAlertDialog
import androidx.lifecycle.Observer
import app.core.UserState
import app.core.formatNoDecimal
import app.core.formatOneDecimal
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.core.Logger2 as Logger
import app.databinding.FragmentPremiumLossPromptBinding
import app.databinding.ProfileHeaderBinding3
import app.dialogs.BusyDialog2
import app.launch.viewModel
import app.payment.PaymentStateFragment
import app.diff.RazorPayCallback as HostActivityListener
import app.recyclerview.diff.PaymentMethodListener
import app.recyclerview.diff.PaymentStateCallback
import app.recyclerview.diff.PremiumLossCallback
import app.midenex.PublishedContentUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.model.PremiumFeatureModel
import com.network.eight.model.WinBackCarouselData
import com.network.eight.model.getLoggedInActualUserStateEnum
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.subscriptions.dialogs.prompt.viewModels.PremiumPromptLossViewModel
import app.subscription.ui.SubscriptionViewModel as PaymentViewModel

/**
 * Implements the three callback interfaces through onGooglePlaySelected, onResultVisibilityChanged
 * and onVpaSubmitted.
 */
class PremiumLossPromptFragment : BottomSheetDialogFragment(), PaymentStateCallback, PremiumLossCallback ,PaymentMethodListener{
    /**
     * Inflated lazily from the fragment's own layoutInflater, so onCreateView and every later
     * access share one view tree.
     */
    val binding: FragmentPremiumLossPromptBinding by lazy {
        FragmentPremiumLossPromptBinding.inflate(layoutInflater)
    }
    /**
     * Assigned only in loadUserContent, and only when a user push exists.
     */
    private lateinit var planDetailBinding: ProfileHeaderBinding3
    lateinit var mContext: Context
    lateinit var promptVm: PremiumPromptLossViewModel
    lateinit var paymentVm: PaymentViewModel
    lateinit var parentActivity: HomeActivity
    lateinit var publishedContentUtils: PublishedContentUtils
    lateinit var hostListener: HostActivityListener
    /**
     * Refreshed from isTrialAllowedToUser right before each purchase starts and on upgrade
     * success; showSubscriptionResult logs it.
     */
    var isTrialAllowed: Boolean = false
    /**
     * Built once on first use and then reused by showProgressDialog.
     */
    private var progressDialog: BusyDialog2? = null
    /**
     * Nothing here assigns it, and every use is a safe call, so launchProductPurchased and
     * purchase acknowledgement do nothing while it is null.
     */
    var sharedHelper: BillingHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must be HomeActivity, and also implement HostActivityListener below, or these
        // casts throw ClassCastException during attach.
        parentActivity = mContext as HomeActivity
        publishedContentUtils = PublishedContentUtils()
        promptVm = viewModel(PremiumPromptLossViewModel())
        hostListener = requireActivity() as HostActivityListener
        paymentVm = viewModel(PaymentViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // On return from an external payment app with PHONEPE as the type, the Razorpay web view
        // is hidden.
        if (paymentVm.paymentType == PaymentMethod2.PHONEPE) {
            setWebViewVisible(false)
        }
        val push = promptVm.getUserPush()
        val userState = getLoggedInActualUserStateEnum(push?.actualState)
        // The dates are fetched only while no gateway has been chosen and the user is in one of
        // the three expired states. The spinner shown here is hidden by whichever observer next
        // calls dismissProgressDialog, such as the AppSession.itemFlow one.
        if (paymentVm.paymentGateway == null && (userState == UserState.TRIAL_EXPIRED || userState == UserState.SUBSCRIPTION_EXPIRED || userState == UserState.REFERRAL_EXPIRED)) {
            showProgressDialog()
            paymentVm.fetchSubscriptionDates(mContext)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            // Non-cancelable, expanded, non-draggable and stretched to full height, so the sheet
            // closes only through its buttons or dismiss calls in code.
            isCancelable = false
            // design_bottom_sheet is the Material container that wraps the content, and
            // BottomSheetBehavior.from needs that view.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false

            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }
    }

    /**
     * Observers are attached before loadUserContent, so anything loadUserContent starts, such as
     * loadContinueListening, already has a listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupDataObservers()
        setupUiObservers()
        loadUserContent()
    }

    private fun setupDataObservers() {
        AppSession.itemFlow.observe(viewLifecycleOwner) {
            dismissProgressDialog()
        }

        publishedContentUtils.contentList.observe(viewLifecycleOwner) {
            Logger.debug("LATEST CONTENT SUCCESS", "NPPF")
        }

        publishedContentUtils.emptyMessage.observe(viewLifecycleOwner) { message ->
            Logger.debug("LATEST CONTENT ERROR: $message", "NPPF")
        }
    }

    private fun setupUiObservers() {
        setupWebViewObservers()
        setupFailureObservers()
        setupPhonePeObservers()
    }

    private fun setupWebViewObservers() {
        paymentVm.subscriptionIdLiveData.observe(viewLifecycleOwner) {
            dismissProgressDialog()
            PaymentEventCallback(this, 2)(it)
        }

        // Both error streams set resultVisible to false, so they show a retry alert instead of the
        // result page.
        paymentVm.errorLiveData.observe(viewLifecycleOwner) { error ->
            handleSubscriptionError(error, false, PaymentOptionType.FAILURE)
        }

        paymentVm.subscriptionErrorLiveData.observe(viewLifecycleOwner) { error ->
            handleSubscriptionError(error, false, PaymentOptionType.FAILURE)
        }
    }

    private fun setupFailureObservers() {

        paymentVm.paymentOptionsFlow.observe(viewLifecycleOwner) { optionType ->
            showSubscriptionResult(optionType)
        }

        paymentVm.subscriptionErrorFlow.observe(viewLifecycleOwner) {
            // The emitted value is cast to AcknowledgePurchaseParams, and the acknowledgement
            // outcome is reported to paymentVm.paymentCallback.
            sharedHelper?.acknowledgePurchase(it as AcknowledgePurchaseParams, paymentVm.paymentCallback)
        }

        // SubscriptionStateHandler serves as the observer, where a null value means success.
        paymentVm.subscriptionStateEvent.observe(viewLifecycleOwner, Observer(SubscriptionStateHandler(this, paymentVm)))

        // Unlike the web-view errors, this failure opens the result page with FAILURE.
        paymentVm.subscriptionFailureFlow.observe(viewLifecycleOwner) { error ->
            handleSubscriptionError(error.message, true, PaymentOptionType.FAILURE)
        }

        paymentVm.stringEventFlow.observe(viewLifecycleOwner) { message ->
            Logger.showToast(Toast.LENGTH_SHORT, message, mContext)
        }

        paymentVm.dataEventFlow.observe(viewLifecycleOwner) {
            PaymentCallbackHandler(paymentVm, this)(it)
        }
    }

    private fun setupPhonePeObservers() {
        paymentVm.phonePeResponseLiveData.observe(viewLifecycleOwner) { response ->
            // Stored before the redirect, so the check on return finds the subscription in flight.
            EncryptedPrefs.saveEncrypted(response.merchantSubscriptionId, "takenSubscriptionId")
            EncryptedPrefs.saveEncrypted("PHONEPE", "takenPaymentGateway")
            // The intent is limited to the package of the chosen paymentType, so the redirect
            // opens in that app, and the result arrives in resultLauncher.
            resultLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(response.redirectUrl)).setPackage(paymentVm.paymentType.packageName))
        }

        paymentVm.phonePeErrorLiveData.observe(viewLifecycleOwner) { error ->
            handleSubscriptionError(error, false, PaymentOptionType.FAILURE)
        }
    }

    /**
     * Called only at the end of the push branch of loadUserContent, so without a push the buttons
     * get no actions.
     */
    private fun setupListeners() {
        binding.run {
            ibPremiumLossPromptCloseIcon.setOnClickAction {
                dismiss()
            }
            // The save-offer button closes the sheet just like the close icon does.
            btPremiumLossPromptSaveOffer.setOnClickAction {
                dismiss()
            }
            btPremiumLossPromptBuy.setOnClickAction(DispatchLambda2(9, this@PremiumLossPromptFragment, this))
        }
    }

    /**
     * Collect-request purchase through Razorpay. The spinner starts only after the user answers
     * the redirection dialog. A refusal hides it again and records a not-success event that names
     * the cancelled dialog.
     */
    override fun onVpaSubmitted(vpa: String) {
        PaywallRedirectionDialog {
            showProgressDialog()
            isTrialAllowed = isTrialAllowedToUser()
            paymentVm.paymentType = PaymentMethod2.COLLECT
            paymentVm.paymentGateway = PaymentGateway.RAZORPAY
            if (it) paymentVm.startSubscriptionPurchase(mContext, isTrialAllowed, binding.wvPremiumLossPromptRazorPayWebView, vpa)
            else {
                dismissProgressDialog()
                trackSubscriptionNotSuccess(mContext, null, null, "Redirection Dialog Cancelled", true)
            }
        }.show(childFragmentManager, "paywallRedirectionDialogTag")
    }

    /**
     * The literal "PHONEPE" picks the PhonePe gateway, and any other option goes through Razorpay.
     * Each path first requires the target app to be installed and otherwise shows a toast.
     */
    fun onPaymentSelected(paymentOption: String, paymentMethod: PaymentMethod2) {
        if (paymentOption == "PHONEPE") {
            if (mContext.isPackageInstalled(paymentMethod.packageName)) {
                isTrialAllowed = isTrialAllowedToUser()
                paymentVm.paymentGateway = PaymentGateway.PHONEPE
                paymentVm.paymentType = paymentMethod
                showProgressDialog()
                // The PhonePe response comes back through phonePeResponseLiveData, which saves the
                // ids and launches the redirect.
                paymentVm.createPhonePeSubscription(mContext, isTrialAllowed)
            } else {
                Logger.showToast(Toast.LENGTH_SHORT, getString(R.string.payment_app_not_installed), mContext)
            }
        } else {
            // Passing null to removeCallbacksAndMessages drops every pending callback and message
            // on the activity's recurring handler.
            parentActivity.recurringHandler.value.removeCallbacksAndMessages(null)
            // Type and gateway are set before the install and UPI checks, so they stay set even
            // when the purchase is refused.
            paymentVm.paymentType = paymentMethod
            paymentVm.paymentGateway = PaymentGateway.RAZORPAY
            if (mContext.isPackageInstalled(paymentMethod.packageName)) {
                if (paymentVm.isUpiSupported(mContext, paymentMethod.packageName)) {
                    PaywallRedirectionDialog { proceed ->
                        if (proceed) {
                            showProgressDialog()
                            isTrialAllowed = isTrialAllowedToUser()
                            paymentVm.startSubscriptionPurchase(mContext, isTrialAllowed, binding.wvPremiumLossPromptRazorPayWebView)
                        } else {
                            dismissProgressDialog()
                        }
                    }.show(childFragmentManager, "paywallRedirectionDialogTag")
                } else {
                    dismissProgressDialog()
                    Logger.showToast(Toast.LENGTH_SHORT, getString(R.string.upi_not_supported_by_app), mContext)
                }
            } else {
                Logger.showToast(Toast.LENGTH_SHORT, getString(R.string.payment_app_not_installed), mContext)
            }
        }
    }

    /**
     * Fills the sheet from promptVm's user push and subscription item. Without a push it shows an
     * error alert that dismisses the sheet.
     */
    private fun loadUserContent() {
        if (promptVm.getUserPush() != null) {
            val offer = promptVm.getUserPush()?.offer
            if (offer != null) {
                // The discount is computed from the item's recurringAmount, or 0 with no item. It
                // is written back as promoRecurringAmount, and the plan card below reads that
                // value from getSubscriptionItem again.
                val discount = OfferPricing.calculatePrice(
                    offer.offerValue, promptVm.getSubscriptionItem()?.recurringAmount ?: 0, mContext, offer.offerType
                )
                Logger.debug("${offer.offerType} ${offer.offerValue} $discount", "OFFER")
                promptVm.getSubscriptionItem()?.promoRecurringAmount = discount
            }
            planDetailBinding = binding.layoutPremiumLossPromptPlanInfo
            // The payment view model is given the plan item under "data", the source "OFFER" and
            // the offer under "arg2", in the form of fragment arguments.
            paymentVm.restoreFromBundle(Bundle().apply {
                putParcelable("data", promptVm.getSubscriptionItem())
                putString("source", "OFFER")
                putParcelable("arg2", promptVm.getUserPush()?.offer)
            })
            val userState = getLoggedInActualUserStateEnum(promptVm.getUserPush()?.actualState)
            // Expired users get the win-back offer to pay for; cancelled ones, the days their plan has left
            val text = when (userState) {
                UserState.TRIAL_EXPIRED, UserState.SUBSCRIPTION_EXPIRED, UserState.REFERRAL_EXPIRED -> {
                    setupWinBackList(promptVm.getWinBackList())
                    binding.llPremiumLossPromptOfferDescriptionLayout.show()
                    binding.llPremiumLossPromptPaymentLayout.show()
                    binding.offerTitleText.text = promptVm.getUserPush()?.offer?.offerTitle
                    binding.planSubtitleText.text =
                        promptVm.getUserPush()?.offerTitle ?: promptVm.getUserPush()?.offer?.offerTitle
                    binding.tvPremiumLossPromptSafePaymentText.show()
                    binding.tvPremiumLossPromptDaysLeft.gone()
                    // Loading the payment options hides the spinner, then passes the result to
                    // PaymentUiCallback with this fragment and 4.
                    PaymentViewModel.loadPaymentOptions { dismissProgressDialog(); PaymentUiCallback(this, 4)(it) }
                    // Read after restoreFromBundle, so the price text reflects the plan just
                    // restored.
                    binding.btPremiumLossPromptBuy.text = paymentVm.getPlanPriceText(mContext)
                    getString(R.string.premium_win_back_greeting, EncryptedPrefs.getLoggedInUserFirstName())
                }
                UserState.TRIAL_CANCELED, UserState.SUBSCRIPTION_CANCELED -> {
                    // The loaded content reaches the contentList and emptyMessage observers, which
                    // only log.
                    publishedContentUtils.loadContinueListening(mContext)
                    binding.llPremiumLossPromptOfferDescriptionLayout.gone()
                    binding.btPremiumLossPromptSaveOffer.show()
                    val title = promptVm.getUserPush()?.offerTitle ?: promptVm.getUserPush()?.offer?.offerTitle
                    binding.offerText.let {
                        it.text = title
                        it.show()
                    }
                    binding.tvPremiumLossPromptDaysLeft.let {
                        // Anything below 1, including 0 and negatives, reads "Expires Today", and
                        // exactly 1 uses the singular. With no push the text is null.
                        val daysLeft = promptVm.getUserPush()?.remainingDays?.let { daysLeft ->
                            when {
                                daysLeft < 1 -> "Expires Today"
                                daysLeft == 1 -> "1 Day Left"
                                else -> "$daysLeft Days Left"
                            }
                        }
                        it.text = daysLeft
                        it.show()
                    }
                    getFeatureList()
                    getString(R.string.premium_ending_greeting, EncryptedPrefs.getLoggedInUserFirstName())
                }
                else -> ""
            }

            // Any state other than expired or cancelled gets an empty description.
            binding.offerDescriptionText.text = text
            planDetailBinding.apply {
                cCaptionText.text = promptVm.getSubscriptionItem()?.planName
                cProfileImage.gone()
                layout.setBackgroundResource(R.drawable.layout_border_white)
                cSubHeaderText.run {
                    // Saving is recurringAmount minus promoRecurringAmount, with 0 when promo is
                    // null. A plan at 299 with a promo of 199 passes 100 formatted to one decimal.
                    this.text = context.getString(
                        R.string.save_amount,
                        promptVm.getSubscriptionItem()?.let { item ->
                            (item.recurringAmount - (promptVm.getSubscriptionItem()?.promoRecurringAmount
                                ?: 0f)).formatOneDecimal()
                        } ?: ""
                    )
                    show()
                }
                // Amount per period of the plan's interval
                var periodAmount = promptVm.getSubscriptionItem()?.promoRecurringAmount ?: 0f
                val intervals = promptVm.getSubscriptionItem()?.intervals
                // Turns the promo amount into a unit price. With intervals 1 it is divided by 30
                // per day, so 299 gives about 9.97. With 3 or 12 it becomes a monthly figure, so
                // 599 over 3 gives about 199.67. Any other interval keeps the full amount, but the
                // label then shows special_offer without it.
                when (intervals) {
                    1 -> periodAmount /= 30
                    3 -> periodAmount /= 3
                    12 -> periodAmount /= 12
                }
                val formattedAmount = periodAmount.formatAmount()
                cLabelText.text = when (intervals) {
                    1 -> mContext.getString(R.string.price_per_day, formattedAmount)
                    3 -> mContext.getString(R.string.price_per_month_quarterly, formattedAmount)
                    12 -> mContext.getString(R.string.price_per_month_yearly, formattedAmount)
                    else -> mContext.getString(R.string.special_offer)
                }
                // Whole amounts print without decimals, so 199.0 uses formatNoDecimal and 199.5
                // uses formatOneDecimal.
                cHeaderText.text =
                    (promptVm.getSubscriptionItem()?.promoRecurringAmount ?: 0f).let { if (it % 1 == 0f) it.formatNoDecimal() else it.formatOneDecimal() }
                cDetailText.let {
                    it.text =
                        it.context.getString(R.string.original_price, promptVm.getSubscriptionItem()?.recurringAmount ?: 0)
                    // Assigning paintFlags replaces any existing flags with strike-through alone.
                    it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    it.show()
                }
            }
            setupListeners()
        } else {
            mContext.showAlertDialog(getString(R.string.error_loading_details)) { dismiss() }
        }
    }

    /**
     * Two fixed feature rows in a vertical list, used only for cancelled users.
     */
    private fun getFeatureList() {
        binding.premiumFeatureList.apply {
            setHasFixedSize(false)
            setNestedScrollingEnabled(false)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            adapter = PremiumFeaturesAdapter(arrayListOf(
                PremiumFeatureModel(R.drawable.ic_premium_image, "You will Miss the New Drops!", "Don't fall behind\u2014renew now and stay in the loop with fresh content!"),
                PremiumFeatureModel(R.drawable.ic_premium_image, "Premium Perks will go away!!", "Ad-free vibes & offline listens will be gone in a sec! Renew before they slip away!")))
            show()
        }
    }

    /**
     * Horizontal win-back carousel; this method does not change the list's visibility.
     */
    fun setupWinBackList(data: ArrayList<WinBackCarouselData>) {
        binding.winBackList.apply {
            setHasFixedSize(false)
            setNestedScrollingEnabled(false)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = WinBackCarouselAdapter(mContext, data)
        }
    }

    /**
     * Any visible dialog is hidden first. A new non-cancelable one is built only when none exists,
     * and then the shared instance is shown.
     */
    fun showProgressDialog() {
        dismissProgressDialog()
        progressDialog ?: BusyDialog2(
            requireActivity(), true
        ).apply { setCancelable(false) }.also { progressDialog = it }
        progressDialog?.show()
    }

    /**
     * Does nothing when no dialog was built or it is not showing.
     */
    fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Records both a not-success and an error event tagged with the current type and gateway
     * names, where the gateway may be null and a null message becomes empty. It then opens the
     * result page or a try-again alert that hides the web view.
     */
    fun handleSubscriptionError(message: String?, resultVisible: Boolean, type: PaymentOptionType) {
        dismissProgressDialog()
        trackSubscriptionNotSuccess(
            mContext,
            paymentVm.paymentType.name,
            paymentVm.paymentGateway?.name,
            message.orEmpty(),
            false
        )
        trackSubscriptionError(
            mContext,
            paymentVm.paymentType.name,
            paymentVm.paymentGateway?.name,
            message.orEmpty()
        )
        if (resultVisible) showSubscriptionResult(type)
        else mContext.showAlertDialog(message, getString(R.string.payment_try_again)) { setWebViewVisible(false) }
    }

    fun showSubscriptionResult(type: PaymentOptionType) {
        try {
            dismissProgressDialog()
            setWebViewVisible(false)
            // Read only for the debug log line below.
            val subscription = paymentVm.upgradePlan
            val isTrial = isTrialAllowed
            Logger.debug("SUBSCRIPTION SUCCESS isUpgrade:$subscription isTrial: $isTrial", "BILLING")
            // PaymentStateFragment gets the result type's enum name under "data" and is placed in
            // the in-sheet container.
            val fragment: Fragment = PaymentStateFragment()
            fragment.arguments = (Bundle().apply {
                putString("data", type.name)
            })
            FragmentUtils.replaceFragment(this, fragment, R.id.fcv_premium_loss_prompt_result_container)
            binding.fcvPremiumLossPromptResultContainer.show()
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /** Queries the Play plan and hands its billing flow to PaymentUiCallback 0, a failure to 1. */
    fun launchProductPurchased() {
        // The query's response code is ignored, and the returned list is copied into a new
        // ArrayList for the billing start.
        sharedHelper?.queryProductDetailsAsync(PaymentViewModel.buildProductQueryParams()) { _, list ->
            paymentVm.startGooglePlayBilling(mContext, ArrayList(list), paymentVm.getOfferId(), PaymentUiCallback(this, 0), PaymentUiCallback(this, 1))
        }
    }

    fun setWebViewVisible(visible: Boolean) {
         binding.wvPremiumLossPromptRazorPayWebView.run { if (visible) show() else gone() }
    }

    /**
     * Google Play sets only the gateway, so paymentType keeps its earlier value.
     */
    override fun onGooglePlaySelected() {
        paymentVm.paymentGateway = PaymentGateway.GOOGLE_PLAY
        paymentVm.createGooglePlaySubscription(mContext)
    }

    /**
     * A true value closes the whole sheet, and false removes the result fragment and hides its
     * container, returning to the offer.
     */
    override fun onResultVisibilityChanged(isVisible: Boolean) {
        if (isVisible) dismiss()
        else {
            with(FragmentUtils) { removeFragment(R.id.fcv_premium_loss_prompt_result_container) }
            binding.fcvPremiumLossPromptResultContainer.gone()
        }
    }

    /**
     * Handles subscriptionStateEvent, where a null error means the subscription went through.
     */
    class SubscriptionStateHandler(
        private val owner: PremiumLossPromptFragment,
        private val paymentVm: PaymentViewModel
    ) : Function1<String?, Unit> {
        override fun invoke(error: String?) {
            Logger.debug("SUBSCRIPTION STATE ERROR -> $error", "SUBSCRIPTION")
            if (error == null) {
                owner.isTrialAllowed = isTrialAllowedToUser()
                // The upgrade is reported with the freshly computed trial flag before the success
                // page opens.
                paymentVm.onSubscriptionUpgraded(owner.mContext, owner.isTrialAllowed)
                owner.dismissProgressDialog()
                owner.showSubscriptionResult(PaymentOptionType.SUCCESS)
            } else {
                // Removes the subscription id and gateway that were saved before the PhonePe
                // redirect, then shows the failure page.
                EncryptedPrefs.remove("takenSubscriptionId")
                EncryptedPrefs.remove("takenPaymentGateway")
                owner.handleSubscriptionError(error, true, PaymentOptionType.FAILURE)
            }
        }
    }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the fragment is created.
     */
    val resultLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result ->
        // -1 is Activity.RESULT_OK: the subscription is checked again; anything else is a cancelled payment.
        if (result.resultCode == -1) paymentVm.refreshPaymentStatus(mContext)
        else handleSubscriptionError("Payment Cancelled", true, PaymentOptionType.NO_PAYMENT)
    }
}
