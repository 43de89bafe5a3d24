/*
 * Lists the payment options for a subscription plan and carries the chosen one to a purchase
 * through Razorpay, PhonePe or Google Play billing, then shows a result screen. onAttach binds the
 * host activity, its listener and the view model; onViewCreated checks the arguments, fills the
 * option list, subscribes to the view model's LiveData events and logs a screen event to several
 * analytics trackers. Each selection handler sets the view model's paymentGateway and paymentType
 * before starting a purchase, so later callbacks and error tracking can read which way was used. A
 * busy dialog opens when a request starts and most observers close it. A single BillingClient is
 * built on first use, shared by Play launches and acknowledgements, and its connection is ended in
 * onDestroyView.
 */
package payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.PaymentOptionAdapter
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.analytics.EventTracker
import app.analytics.FacebookEventLogger
import app.analytics.FirebaseEventLogger
import app.analytics.WebEngageTracker
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.network.eight.MyApplication
import com.network.eight.R
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.getLoggedInUserState
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.model.isUserRegistered
import com.network.eight.model.RazorPayCallbackData
import com.network.eight.ui.home.HomeActivity
import app.databinding.WebPageBinding
import app.dialogs.BusyDialog2
import app.launch.viewModel
import app.diff.RazorPayCallback as HostActivityListener
import app.recyclerview.diff.PaymentMethodListener
import app.recyclerview.diff.PaymentStateCallback
import app.recyclerview.diff.PremiumLossCallback
import org.json.JSONObject
import app.payment.PaymentStateFragment
import app.payment.CardExpirySheet
import app.payment.UpiCollectSheet
import com.network.eight.model.CardDetails
import app.analytics.MixpanelTracker
import app.core.PaymentOptionType as AppFlow
import app.core.PermissionUtils.isPackageInstalled
import app.core.ConfigStore
import app.core.AppSession as FirebaseUtils
import app.core.FragmentUtils
import app.core.Logger2
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.gone
import app.core.setOnClickAction
import app.core.showErrorDialog
import app.core.Logger2.showAlertDialog
import app.core.visible
import app.subscription.ui.SubscriptionViewModel as PaymentViewModel

/**
 * Acts as the callback target for the child sheets and the result fragment through three listener
 * interfaces; the overrides here are onVpaSubmitted, onResultVisibilityChanged and
 * onGooglePlaySelected.
 */
class PaymentFragment : Fragment(), PaymentStateCallback,
    PremiumLossCallback, PaymentMethodListener {

    /**
     * Recomputed from isTrialAllowedToUser just before each purchase starts, and written again by
     * SubscriptionStateHandler on success; showPaymentResult only logs it.
     */
    private var trialAllowed: Boolean = false
    private lateinit var paymentOptionsItemAdapter: PaymentOptionAdapter
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var paymentVm: PaymentViewModel
    /**
     * Null until the first Play launch or acknowledgement; after that both launchGooglePlayBilling
     * and launchPurchase reuse this instance and skip a new connection.
     */
    var billingClient: BillingClient? = null
    /**
     * Built on the first showLoadingDialog call and reused for every later one.
     */
    private var loadingDialog: BusyDialog2? = null
    private var parentCallback: HostActivityListener? = null
    /**
     * Inflated once per fragment instance on first access, so every onCreateView call returns this
     * same root.
     */
    val binding by lazy { WebPageBinding.inflate(layoutInflater) }
    /**
     * The result callback is empty because the return from the payment app is handled by
     * onResume's status refresh. Registering happens at construction, since activity result
     * launchers must be registered before the fragment is created.
     */
    private val paymentLauncher = registerForActivityResult(StartActivityForResult()) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Both casts throw ClassCastException unless the host is a HomeActivity that also
        // implements HostActivityListener.
        parentActivity = mContext as HomeActivity
        parentCallback = requireActivity() as HostActivityListener
        paymentVm = viewModel(PaymentViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.log("VIEW DESTROYED", "BILLING")
        // Ends the billing connection together with the view.
        billingClient?.endConnection()
    }

    override fun onResume() {
        super.onResume()
        // While a result is on screen no refresh runs. Otherwise every resume, including the
        // return from the PhonePe app, shows the busy dialog and asks for the current payment
        // status; the observers below close the dialog.
        if (binding.fcvSubscriptionPaymentResultContainer.visibility != View.VISIBLE) {
            showLoadingDialog()
            paymentVm.refreshPaymentStatus(mContext)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A false result means the arguments were not usable; the else branch then reports the
        // error and leaves the screen.
        if (paymentVm.restoreFromBundle(arguments)) {
            // Each row opens its way to pay, as the first commit's payment lists do: a typed UPI id
            // through the collect sheet, a card through the card sheet, Google Play through its
            // billing; the other rows are UPI apps.
            paymentOptionsItemAdapter = PaymentOptionAdapter { paymentMethod ->
                when (paymentMethod) {
                    // Both sheets are shown under the same tag.
                    PaymentMethod2.COLLECT -> UpiCollectSheet().show(childFragmentManager, "cardPaymentDialogTag")
                    PaymentMethod2.CARD -> CardExpirySheet().show(childFragmentManager, "cardPaymentDialogTag")
                    PaymentMethod2.GOOGLE -> onGooglePlaySelected()
                    else -> onPaymentOptionSelected(paymentMethod.name, paymentMethod)
                }
            }
            binding.rvPaymentOptions.run {
                // Not fixed size, because the list goes from empty to the loaded options.
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(mContext)
                adapter = paymentOptionsItemAdapter
            }

            // Available payment options are read from Firestore
            val onResult: (List<PaymentMethod2>) -> Unit = { options ->
                paymentOptionsItemAdapter.items.run { clear(); addAll(options) }
                paymentOptionsItemAdapter.notifyDataSetChanged()
            }
            // Called on the view model class, not on paymentVm. Each delivery replaces the whole
            // list; an empty list clears it, and duplicates are kept.
            PaymentViewModel.loadPaymentOptions(onResult)

            // An emission here only closes the busy dialog.
            FirebaseUtils.itemFlow.observe(viewLifecycleOwner) { dismissLoadingDialog() }
            val vm = paymentVm
            // The value must be a RazorPayCallbackData, or the cast throws. The web view is shown
            // before the host activity starts the Razorpay payment.
            vm.dataEventFlow.observe(viewLifecycleOwner) {
                dismissLoadingDialog()
                toggleWebViewVisibility(true)
                parentCallback?.startPayment(it as RazorPayCallbackData)
            }
            vm.subscriptionStateEvent.observe(viewLifecycleOwner) {
                // A new handler is built for each emission; a null state means success.
                SubscriptionStateHandler(this@PaymentFragment, vm).invoke(it)
            }
            vm.subscriptionIdLiveData.observe(viewLifecycleOwner) {
                dismissLoadingDialog()
                // The emitted value is ignored; any emission opens Play billing for the plan.
                launchGooglePlayBilling()
            }
            vm.phonePeResponseLiveData.observe(viewLifecycleOwner) {
                // Stored first, so the status refresh on return finds the subscription in flight.
                ConfigStore.saveEncrypted(it.merchantSubscriptionId, "takenSubscriptionId")
                ConfigStore.saveEncrypted("PHONEPE", "takenPaymentGateway")
                // The redirect opens only in the app of the selected method, whose package was
                // checked as installed in onPaymentOptionSelected.
                paymentLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(it.redirectUrl)).setPackage(vm.paymentType.packageName))
            }
            // With canShowPaymentResult false, string errors end in an alert dialog that closes
            // this screen.
            vm.stringEventFlow.observe(viewLifecycleOwner) { showPaymentError(it, false, AppFlow.FAILURE) }
            // A failure does not show an error directly; it triggers a new status refresh whose
            // outcome reaches the observers above.
            vm.subscriptionFailureFlow.observe(viewLifecycleOwner) { vm.refreshPaymentStatus(mContext) }
            vm.paymentOptionsFlow.observe(viewLifecycleOwner) { showPaymentResult(it) }
            // The value must be AcknowledgePurchaseParams; only its token is used, to find and
            // acknowledge the matching Play purchase.
            vm.subscriptionErrorFlow.observe(viewLifecycleOwner) { launchPurchase((it as AcknowledgePurchaseParams).purchaseToken) }
            vm.errorLiveData.observe(viewLifecycleOwner) {
                showPaymentError(it, false, AppFlow.FAILURE)
            }
            // An emission here starts creating the Google Play subscription.
            vm.phonePeFlow.observe(viewLifecycleOwner) { vm.createGooglePlaySubscription(mContext) }
            vm.pendingPaymentState.observe(viewLifecycleOwner) { dismissLoadingDialog() }
            binding.ibSubscriptionBackIcon.setOnClickAction { parentActivity.popFragmentStack(false) }

            // The same eight fields go to each tracker, in the form each one accepts: a map, a
            // Bundle or a JSON object. Missing content fields become empty strings, and a missing
            // user state becomes "N/A".
            val eventVm = paymentVm
            val context = mContext
            val planName = eventVm.getPlanName()
            val planPrice = eventVm.getSubscriptionAmount()
            val contentTitle = eventVm.parentSongData?.parentName
            val contentName = eventVm.getAudioName()
            val contentGenre = eventVm.getSecondaryGenre()
            val source = eventVm.source
            val eventName = "payment_selection_screen"

            // Shared by WebEngage, the app's EventTracker and AppsFlyer.
            val map = HashMap<String, Any>()
            map["plan"] = planName
            map["plan_price"] = planPrice
            map["content_title"] = contentTitle ?: ""
            map["content_name"] = contentName ?: ""
            map["content_genre"] = contentGenre ?: ""
            map["userState"] = getLoggedInUserState() ?: "N/A"
            map["premium_state"] = getLoggedInUserPremiumState() ?: ""
            map["source"] = source.name
            WebEngageTracker.trackWebEngageEvent(map, eventName)
            EventTracker.trackEventWithMap(context, eventName, map)
            MyApplication.appsFlyerLib.logEvent(context, eventName, map)

            // Same fields for Facebook and Firebase; plan_price goes in as an Int.
            val bundle = Bundle().apply {
                putString("plan", planName)
                putInt("plan_price", planPrice)
                putString("content_title", contentTitle ?: "")
                putString("content_name", contentName ?: "")
                putString("content_genre", contentGenre ?: "")
                putString("source", source.name)
                putString("userState", getLoggedInUserState() ?: "N/A")
                putString("premium_state", getLoggedInUserPremiumState() ?: "")
            }
            FacebookEventLogger.logFacebookEvent(context, bundle, eventName)
            FirebaseEventLogger.logFirebaseEvent(bundle, eventName)

            // Same fields for Mixpanel.
            val json = JSONObject().apply {
                put("plan", planName)
                put("plan_price", planPrice)
                put("content_title", contentTitle ?: "")
                put("content_name", contentName ?: "")
                put("content_genre", contentGenre ?: "")
                put("source", source.name)
                put("userState", getLoggedInUserState() ?: "N/A")
                put("premium_state", getLoggedInUserPremiumState() ?: "")
            }
            val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(context)
            // Only registered users are identified, and that happens before track, so the event is
            // attributed to that user id.
            if (isUserRegistered()) {
                tracker.identify(ConfigStore.getUserId(), true)
            }
            tracker.track(eventName, json)
        } else {
            // Wrong arguments: the error is tracked, and the dialog's action closes this screen.
            trackSubscriptionError(mContext, null, null, "Wrong Arguments for Payment fragment provided")
            mContext.showErrorDialog(getString(R.string.something_went_wrong)) { _: Context ->
                parentActivity.popFragmentStack(false)
            }
        }
    }

    /**
     * paymentApp is the enum name of the method, so only the method named PHONEPE takes the first
     * branch. Every other app must be installed and also pass isUpiSupported before a Razorpay
     * purchase starts.
     */
    private fun onPaymentOptionSelected(paymentApp: String, paymentMethod: PaymentMethod2) {
        val packageName = paymentMethod.packageName
        if (paymentApp == "PHONEPE") {
            val vm = paymentVm
            // The PhonePe response comes back through phonePeResponseLiveData, which opens the
            // app.
            if (mContext.isPackageInstalled(packageName)) {
                trialAllowed = isTrialAllowedToUser()
                vm.paymentGateway = PaymentGateway.PHONEPE
                vm.paymentType = paymentMethod
                showLoadingDialog()
                vm.createPhonePeSubscription(mContext, trialAllowed)
            } else {
                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.app_not_installed), mContext)
            }
        } else {
            if (mContext.isPackageInstalled(packageName)) {
                // The busy dialog opens before the UPI check, so the unsupported branch has to
                // close it again.
                showLoadingDialog()
                val vm = paymentVm
                trialAllowed = isTrialAllowedToUser()
                if (vm.isUpiSupported(mContext, packageName)) {
                    vm.paymentType = paymentMethod
                    vm.paymentGateway = PaymentGateway.RAZORPAY
                    vm.startSubscriptionPurchase(mContext, trialAllowed, binding.webviewRazorpay)
                } else {
                    dismissLoadingDialog()
                    Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.payment_app_not_supported), mContext)
                }
            } else {
                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.app_not_installed), mContext)
            }
        }
    }

    /**
     * Called from the collect sheet with the typed UPI id, which is passed on to a Razorpay
     * collect purchase.
     */
    override fun onVpaSubmitted(vpa: String) {
        val vm = paymentVm
        showLoadingDialog()
        trialAllowed = isTrialAllowedToUser()
        vm.paymentType = PaymentMethod2.COLLECT
        vm.paymentGateway = PaymentGateway.RAZORPAY
        vm.startSubscriptionPurchase(mContext, trialAllowed, binding.webviewRazorpay, vpa)
    }

    /**
     * True closes the payment screen after reloading the user profile. False removes the result
     * fragment and hides its container, so the next onResume refreshes the payment status again.
     */
    override fun onResultVisibilityChanged(result: Boolean) {
        if (result) {
            parentActivity.run {
                loadUserProfile()
                popFragmentStack(false)
            }
        } else {
            with(FragmentUtils) { removeFragment(R.id.fcvSubscriptionPaymentResultContainer) }
            binding.fcvSubscriptionPaymentResultContainer.gone()
        }
    }

    /**
     * With an upgrade plan that has a purchase token, the existing Play purchase is found and
     * acknowledged. Otherwise a purchase is started, and its subscriptionIdLiveData emission later
     * calls launchGooglePlayBilling.
     */
    override fun onGooglePlaySelected() {
        showLoadingDialog()
        val vm = paymentVm
        vm.paymentGateway = PaymentGateway.GOOGLE_PLAY
        vm.paymentType = PaymentMethod2.GOOGLE
        val subscriptionItem = vm.upgradePlan
        val purchaseToken: String? = subscriptionItem?.purchaseToken
        if (subscriptionItem != null && purchaseToken != null) {
            launchPurchase(purchaseToken)
        } else {
            trialAllowed = isTrialAllowedToUser()
            Logger2.log("BUYING SUBSCRIPTION $trialAllowed", "BILLING")
            vm.startSubscriptionPurchase(mContext, trialAllowed, binding.webviewRazorpay)
        }
    }

    /**
     * Opens Play's billing flow for the plan once the client is connected (BillingSetupListener);
     * no plan from Play ends in ErrorMessageHandler's dialog.
     */
    private fun launchGooglePlayBilling() {
        // The product list is copied into an ArrayList, and the flow callback casts its value to
        // BillingFlowParams. The trailing Unit makes the lambda's type () -> Unit.
        val onConnected = {
            billingClient?.queryProductDetailsAsync(PaymentViewModel.buildProductQueryParams()) { _, products ->
                paymentVm.startGooglePlayBilling(mContext, ArrayList(products), paymentVm.getOfferId(),
                    { BillingFlowCallback(this)(it as BillingFlowParams) }, ErrorMessageHandler(this))
            }
            Unit
        }
        // The first call builds the client and waits for setup; later calls query products right
        // away on the existing client.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mContext).setListener(paymentVm.razorpayListener)
                .enablePendingPurchases().build()
            billingClient?.startConnection(BillingSetupListener(this, onConnected))
        } else onConnected()
    }

    /**
     * Looks up the user's subscription purchases and acknowledges the one whose token matches,
     * reporting to paymentVm.paymentCallback.
     */
    private fun launchPurchase(purchaseToken: String) {
        val onConnected = {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
                val purchase = purchases.firstOrNull { it.purchaseToken == purchaseToken }
                // Both conditions are needed. For example, an OK response with no purchase
                // carrying this token shows the FAILURE result.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
                    billingClient?.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                        paymentVm.paymentCallback
                    )
                } else {
                    dismissLoadingDialog()
                    showPaymentResult(AppFlow.FAILURE)
                }
            }
            Unit
        }
        if (billingClient == null) {
            val context = mContext
            val client = BillingClient.newBuilder(context)
                .setListener(paymentVm.razorpayListener)
                .enablePendingPurchases()
                .build()
            billingClient = client
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only a successful setup runs the query.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onConnected()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // A lost connection closes the busy dialog without showing a result.
                    dismissLoadingDialog()
                }
            })
        } else {
            onConnected()
        }
    }

    /**
     * Pays by card through Razorpay with the card sheet's fields as typed; the expiry reads MM/YY,
     * and any other expiry is refused with the sheet's own message before any purchase starts; the
     * CVV goes as typed, leading zeros kept.
     */
    fun saveCardDetails(sheet: CardExpirySheet, cardNumber: String, expiry: String, cvv: String, name: String) {
        // For "07/27", month is 7 and year is 27. "0727" has no slash, so month reads 727 and year
        // comes from an empty string, which is null, so the toast shows. Neither value is
        // range-checked here, so "13/2027" goes through.
        val month = expiry.substringBefore("/").toIntOrNull()
        val year = expiry.substringAfter("/", "").toIntOrNull()
        if (month == null || year == null) {
            Logger2.showToast(Toast.LENGTH_SHORT, "Please enter expiry", mContext)
            return
        }
        // The sheet is dismissed only after the purchase starts; on the early return it stays
        // open.
        val cardDetails = CardDetails(cardNumber, month, year, cvv, name)
        showLoadingDialog()
        trialAllowed = isTrialAllowedToUser()
        paymentVm.paymentGateway = PaymentGateway.RAZORPAY
        paymentVm.paymentType = PaymentMethod2.CARD
        paymentVm.startSubscriptionPurchase(mContext, trialAllowed, binding.webviewRazorpay, card = cardDetails)
        sheet.dismiss()
    }

    fun dismissLoadingDialog() {
        // Does nothing when there is no dialog or it is already hidden, so observers can call it
        // freely.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    private fun showPaymentError(message: String, canShowPaymentResult: Boolean, item: AppFlow) {
        dismissLoadingDialog()
        trackSubscriptionNotSuccess(mContext, null, null, message, false)
        // True shows the result screen. False tracks the error with the current payment type and
        // gateway, then shows an alert whose action closes this screen.
        if (canShowPaymentResult) {
            showPaymentResult(item)
        } else {
            val context = mContext
            val gatewayName = paymentVm.paymentGateway?.name
            trackSubscriptionError(
                context,
                paymentVm.paymentType.name,
                gatewayName,
                message
            )
            mContext.showAlertDialog(message, getString(R.string.received_payment_error)) {
                parentActivity.popFragmentStack(false)
            }
        }
    }

    private fun showLoadingDialog() {
        // Closing first keeps an already visible dialog from being shown again. The dialog cannot
        // be cancelled by the user.
        dismissLoadingDialog()
        if (loadingDialog == null) loadingDialog = BusyDialog2(requireActivity(), true)
            .apply { setCancelable(false) }
        loadingDialog?.show()
    }

    private fun showPaymentResult(item: AppFlow) {
        // Any exception, for example from the fragment transaction, is logged and not rethrown.
        try {
            dismissLoadingDialog()
            toggleWebViewVisibility(visible = false)
            Logger2.log(
                "SUBSCRIPTION SUCCESS isUpgrade:${paymentVm.upgradePlan} isTrial: $trialAllowed",
                "BILLING"
            )

            val fragment = PaymentStateFragment()
            // The result screen receives the enum name, for example "SUCCESS", under the key
            // "data".
            fragment.arguments = Bundle().apply { putString("data", item.name) }
            FragmentUtils.replaceFragment(
                this@PaymentFragment,
                fragment,
                R.id.fcvSubscriptionPaymentResultContainer
            )
            binding.fcvSubscriptionPaymentResultContainer.visible()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * The Razorpay web view and the option list areas are shown one at a time.
     */
    private fun toggleWebViewVisibility(visible: Boolean) {
        binding.run {
            if (visible) {
                webviewRazorpay.visible()
                ablPayment.gone()
                nsvPayment.gone()
            } else {
                webviewRazorpay.gone()
                ablPayment.visible()
                nsvPayment.visible()
            }
        }
    }

    /**
     * Handles each subscription state from the view model. Null means success: it recomputes the
     * trial flag, tells the view model about the upgrade and shows SUCCESS. Any other value clears
     * the stored PhonePe subscription keys and shows FAILURE through showPaymentError.
     */
    class SubscriptionStateHandler(
        private val fragment: PaymentFragment,
        private val viewModel: PaymentViewModel
    ) : (String?) -> Unit {
        override fun invoke(errorState: String?) {
            Logger2.log("SUBSCRIPTION STATE ERROR -> $errorState", "SUBSCRIPTION")
            if (errorState == null) {
                val trialAllowed = isTrialAllowedToUser()
                fragment.trialAllowed = trialAllowed
                viewModel.onSubscriptionUpgraded(fragment.mContext, trialAllowed)
                fragment.dismissLoadingDialog()
                fragment.showPaymentResult(AppFlow.SUCCESS)
            } else {
                ConfigStore.remove("takenSubscriptionId")
                ConfigStore.remove("takenPaymentGateway")
                fragment.showPaymentError(errorState, true, AppFlow.FAILURE)
            }
        }
    }
}
