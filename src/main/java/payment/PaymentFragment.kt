package payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.PaymentOptionAdapter
import app.analytics.AnalyticUtils
import analytics.EventLogger
import app.analytics.FacebookEventLogger
import app.analytics.FirebaseEventLogger
import app.analytics.WebEngageTracker
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.network.eight.MyApplication
import com.network.eight.R
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.getLoggedInUserState
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.databinding.WebPageBinding
import app.dialogs.BusyDialog2
import app.launch.ViewModelFactory
import app.diff.RazorPayCallback as HostActivityListener
import app.recyclerview.diff.PaymentMethodListener
import app.recyclerview.diff.PaymentStateCallback
import app.recyclerview.diff.PremiumLossCallback
import org.json.JSONObject
import app.payment.PaymentStateFragment
import app.analytics.MixpanelTracker
import utils.AppFlow
import utils.AppUtils
import utils.ConfigStore
import utils.FirebaseUtils
import app.core.FragmentUtils
import app.core.Logger2
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.gone
import utils.setSafeOnClickListener
import app.core.visible
import viewmodels.PaymentViewModel

class PaymentFragment : Fragment(), PaymentStateCallback,
    PremiumLossCallback, PaymentMethodListener {

    private var trialAllowed: Boolean = false
    private lateinit var paymentOptionsItemAdapter: PaymentOptionAdapter
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    private lateinit var paymentVm: PaymentViewModel
    var billingClient: BillingClient? = null
    private var loadingDialog: BusyDialog2? = null
    private var parentCallback: HostActivityListener? = null
    val binding by lazy { WebPageBinding.inflate(layoutInflater) }
    /**
     * Registered at construction because activity-result launchers must exist before the fragment
     * is created. The result is ignored here, and onResume refreshes the payment status once
     * control returns from the payment app.
     */
    private val paymentLauncher = registerForActivityResult(StartActivityForResult()) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must be a HomeActivity that also implements HostActivityListener. Any other
        // host throws a ClassCastException here.
        parentActivity = mContext as HomeActivity
        parentCallback = requireActivity() as HostActivityListener
        paymentVm = ViewModelFactory.viewModel(this, PaymentViewModel()) as PaymentViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.log("VIEW DESTROYED", "BILLING")
        billingClient?.endConnection()
    }

    override fun onResume() {
        super.onResume()
        // Refresh only while no result screen is showing, so a displayed success or failure is not
        // covered by the loading dialog or re-evaluated.
        if (binding.fcvSubscriptionPaymentResultContainer.visibility != View.VISIBLE) {
            showLoadingDialog()
            paymentVm.refreshPaymentStatus(mContext)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bad arguments show an error dialog that closes the fragment, and none of the observers
        // below are set up.
        if (paymentVm.parseArguments(arguments)) {
            paymentOptionsItemAdapter = PaymentOptionAdapter { (paymentApp, paymentMethod) ->
                onPaymentOptionSelected(paymentApp, paymentMethod)
            }
            binding.rvPaymentOptions.run {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(mContext)
                adapter = paymentOptionsItemAdapter
            }

            // Available payment options are read from Firestore
            val onResult: (List<com.google.firebase.firestore.DocumentSnapshot>?) -> Unit = { documents ->
                if (documents != null) paymentOptionsItemAdapter.setData(documents)
            }
            FirebaseUtils.firestore.collection("PaymentOptionsTable").get()
                .addOnSuccessListener { onResult(it.documents) }
                .addOnFailureListener { onResult(null) }

            // Any subscription update clears the loading dialog, whichever gateway triggered it.
            FirebaseUtils.subscriptionUpdateEvent.observe(viewLifecycleOwner) { dismissLoadingDialog() }
            val vm = paymentVm
            vm.webViewVisibility.observe(viewLifecycleOwner) { toggleWebViewVisibility(it) }
            vm.subscriptionStateEvent.observe(viewLifecycleOwner) {
                SubscriptionStateHandler(this@PaymentFragment, vm).invoke(it)
            }
            vm.loadingState.observe(viewLifecycleOwner) {
                if (it) showLoadingDialog() else dismissLoadingDialog()
            }
            vm.paymentIntent.observe(viewLifecycleOwner) { paymentLauncher.launch(it) }
            vm.errorEvent.observe(viewLifecycleOwner) { showPaymentError(it, false, AppFlow.FAILURE) }
            // A verification event re-queries the payment status rather than trusting the
            // client-side result.
            vm.paymentVerificationEvent.observe(viewLifecycleOwner) { vm.refreshPaymentStatus(mContext) }
            vm.paymentResultEvent.observe(viewLifecycleOwner) { showPaymentResult(it) }
            vm.purchaseTokenEvent.observe(viewLifecycleOwner) { launchPurchase(it) }
            vm.retryPaymentEvent.observe(viewLifecycleOwner) {
                vm.initiateRazorpayPayment(mContext, trialAllowed, binding.webviewRazorpay)
            }
            vm.phonePeEvent.observe(viewLifecycleOwner) { vm.initiatePhonePePayment(mContext, trialAllowed) }
            vm.pendingPaymentState.observe(viewLifecycleOwner) { dismissLoadingDialog() }
            binding.ibSubscriptionBackIcon.setSafeOnClickListener { parentActivity.closeFragment(false) }

            val eventVm = paymentVm
            val context = mContext
            val planName = eventVm.getPlanName()
            val planPrice = eventVm.getPlanPrice()
            val contentTitle = eventVm.songDataClicked?.parentName
            val contentName = eventVm.getContentName()
            val contentGenre = eventVm.getContentGenre()
            val source = eventVm.source
            val eventName = "payment_selection_screen"

            // The same properties go out as a map, a Bundle and a JSONObject, one per tracker API.
            // Missing content fields become "", a missing user state becomes "N/A".
            val map = HashMap<String, Any>()
            map["plan"] = planName
            map["plan_price"] = planPrice
            map["content_title"] = contentTitle ?: ""
            map["content_name"] = contentName ?: ""
            map["content_genre"] = contentGenre ?: ""
            map["userState"] = getLoggedInUserState() ?: "N/A"
            map["premium_state"] = getLoggedInUserPremiumState() ?: ""
            map["source"] = source.name
            EventLogger.logEvent(map, eventName)
            WebEngageTracker.track(context, eventName, map)
            MyApplication.appsFlyerLib.logEvent(context, eventName, map)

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
            FacebookEventLogger.logEvent(bundle, eventName)
            FirebaseEventLogger.logEvent(context, bundle, eventName)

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
            // Identify before tracking so the event is tied to a registered user's id.
            if (isUserRegistered()) {
                tracker.identify(ConfigStore.getUserId(), true)
            }
            tracker.track(eventName, json)
        } else {
            AnalyticUtils.logPaymentError(mContext, null, null, "Wrong Arguments for Payment fragment provided")
            Logger2.showErrorDialog(mContext, getString(R.string.something_went_wrong), { _: Context ->
                parentActivity.closeFragment(false)
            }, 2)
        }
    }

    private fun onPaymentOptionSelected(paymentApp: String, paymentMethod: PaymentMethod2) {
        val packageName = paymentMethod.packageName
        // PhonePe only needs its app installed. Other apps must also be able to handle a UPI
        // intent before Razorpay is used.
        if (paymentApp == "PHONEPE") {
            val vm = paymentVm
            if (AppUtils.isAppInstalled(mContext, packageName)) {
                // Trial eligibility is read again on every attempt, so a change since the screen
                // opened is respected.
                trialAllowed = isTrialAllowedToUser()
                vm.paymentGateway = PaymentGateway.PHONEPE
                vm.setPaymentMethod(paymentMethod)
                showLoadingDialog()
                vm.initiatePhonePePayment(mContext, trialAllowed)
            } else {
                Logger2.showToast(0, getString(R.string.app_not_installed), mContext)
            }
        } else {
            if (AppUtils.isAppInstalled(mContext, packageName)) {
                showLoadingDialog()
                val vm = paymentVm
                trialAllowed = isTrialAllowedToUser()
                if (vm.isUpiIntentAvailable(mContext, packageName)) {
                    vm.setPaymentMethod(paymentMethod)
                    vm.paymentGateway = PaymentGateway.RAZORPAY
                    vm.initiateRazorpayPayment(mContext, trialAllowed, binding.webviewRazorpay)
                } else {
                    // The dialog was shown before the UPI check, so it is closed again when the
                    // app cannot take the intent.
                    dismissLoadingDialog()
                    Logger2.showToast(0, getString(R.string.payment_app_not_supported), mContext)
                }
            } else {
                Logger2.showToast(0, getString(R.string.app_not_installed), mContext)
            }
        }
    }

    override fun onVpaSubmitted(vpa: String) {
        val vm = paymentVm
        showLoadingDialog()
        trialAllowed = isTrialAllowedToUser()
        // A typed VPA uses the COLLECT method through Razorpay rather than opening an app.
        vm.setPaymentMethod(PaymentMethod2.COLLECT)
        vm.paymentGateway = PaymentGateway.RAZORPAY
        vm.initiateRazorpayPayment(mContext, trialAllowed, binding.webviewRazorpay, vpa)
    }

    override fun onResultVisibilityChanged(result: Boolean) {
        if (result) {
            parentActivity.run {
                // A completed result reloads the user's details before closing, so the new premium
                // state is picked up.
                refreshUserDetails()
                closeFragment(false)
            }
        } else {
            // Removing the result fragment and hiding its container shows the options again. It
            // also lets the next onResume refresh the status.
            FragmentUtils.removeFragment(R.id.fcvSubscriptionPaymentResultContainer, this@PaymentFragment)
            binding.fcvSubscriptionPaymentResultContainer.gone()
        }
    }

    override fun onGooglePlaySelected() {
        showLoadingDialog()
        val vm = paymentVm
        vm.paymentGateway = PaymentGateway.GOOGLE_PLAY
        vm.setPaymentMethod(PaymentMethod2.GOOGLE)
        val subscriptionItem = vm.subscriptionItem
        val purchaseToken: String? = subscriptionItem?.purchaseToken
        // A subscription that already has a purchase token goes straight to the Play Billing query
        // and acknowledgement. Otherwise the view model starts a new payment with GOOGLE_PLAY as
        // the gateway.
        if (subscriptionItem != null && purchaseToken != null) {
            launchPurchase(purchaseToken)
        } else {
            trialAllowed = isTrialAllowedToUser()
            Logger2.log("BUYING SUBSCRIPTION $trialAllowed", "BILLING")
            vm.initiateRazorpayPayment(mContext, trialAllowed, binding.webviewRazorpay)
        }
    }

    private fun launchPurchase(purchaseToken: String) {
        // The trailing Unit fixes this lambda's type as () -> Unit, so it can be called from both
        // the new-connection and the reuse path.
        val onConnected = {
            val params = paymentVm.getQueryPurchasesParams()
            billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
                val purchase = purchases.firstOrNull { it.purchaseToken == purchaseToken }
                // A purchase is acknowledged only if the query succeeded and returned the exact
                // token being bought. Anything else ends in the failure result.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
                    paymentVm.acknowledgeSubscription(
                        purchase,
                        SubscriptionStateHandler(this@PaymentFragment, paymentVm)
                    )
                } else {
                    dismissLoadingDialog()
                    showPaymentResult(AppFlow.FAILURE)
                }
            }
            Unit
        }
        // The client is built on the first purchase and reused after that. Its connection is ended
        // in onDestroyView.
        if (billingClient == null) {
            val context = mContext
            val client = BillingClient.newBuilder(context)
                .setListener(paymentVm.purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
            billingClient = client
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK setup goes on to the purchase query.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onConnected()
                    }
                }

                // Dismiss the dialog so a dropped billing service does not leave the user stuck
                // behind a non-cancellable dialog.
                override fun onBillingServiceDisconnected() {
                    dismissLoadingDialog()
                }
            })
        } else {
            onConnected()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    private fun showPaymentError(message: String, canShowPaymentResult: Boolean, item: AppFlow) {
        dismissLoadingDialog()
        AnalyticUtils.logPaymentFailure(mContext, null, null, message, false)
        // A true flag shows the failure result screen. A false flag, as from errorEvent, shows a
        // retry dialog that closes this fragment.
        if (canShowPaymentResult) {
            showPaymentResult(item)
        } else {
            val context = mContext
            val gatewayName = paymentVm.paymentGateway?.name
            AnalyticUtils.logPaymentError(
                context,
                paymentVm.getPaymentMethod().name,
                gatewayName,
                message
            )
            Logger2.showRetryDialog(mContext, message, getString(R.string.received_payment_error)) {
                parentActivity.closeFragment(false)
            }
        }
    }

    private fun showLoadingDialog() {
        // Dismiss first so repeated calls never stack dialogs. The single instance is created
        // lazily and reused.
        dismissLoadingDialog()
        // Not cancellable, so the user cannot back out while a payment call is in flight.
        if (loadingDialog == null) loadingDialog = BusyDialog2(requireActivity(), true)
            .apply { setCancelable(false) }
        loadingDialog?.show()
    }

    private fun showPaymentResult(item: AppFlow) {
        // A failure while swapping in the result screen is logged instead of crashing the payment
        // flow.
        try {
            dismissLoadingDialog()
            toggleWebViewVisibility(visible = false)
            Logger2.log(
                "SUBSCRIPTION SUCCESS isUpgrade:${paymentVm.subscriptionItem} isTrial: $trialAllowed",
                "BILLING"
            )

            val fragment = PaymentStateFragment()
            // The result screen reads the AppFlow name from "data", e.g. "SUCCESS" or "FAILURE".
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
     * The Razorpay web view and the payment options are never shown together.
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

    class SubscriptionStateHandler(
        private val fragment: PaymentFragment,
        private val viewModel: PaymentViewModel
    ) : (String?) -> Unit {
        override fun invoke(errorState: String?) {
            Logger2.log("SUBSCRIPTION STATE ERROR -> $errorState", "SUBSCRIPTION")
            // A null state means the subscription went through. Any string is the error message to
            // report.
            if (errorState == null) {
                val trialAllowed = isTrialAllowedToUser()
                fragment.trialAllowed = trialAllowed
                viewModel.onSubscriptionSuccess(fragment.mContext, trialAllowed)
                fragment.dismissLoadingDialog()
                fragment.showPaymentResult(AppFlow.SUCCESS)
            } else {
                // Clear the stored subscription id and gateway so a failed attempt is not later
                // treated as a taken subscription.
                ConfigStore.remove("takenSubscriptionId")
                ConfigStore.remove("takenPaymentGateway")
                fragment.showPaymentError(errorState, true, AppFlow.FAILURE)
            }
        }
    }
}
