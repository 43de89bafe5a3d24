/*
 * Shows a full-height bottom-sheet paywall prompt that the user cannot dismiss by back or outside
 * touch, and runs a subscription purchase from it. When its view is created it reads the song and
 * source from its arguments, logs one "paywall_prompt" event to five analytics services, registers
 * observers on two view models, and fetches plans when a network is present. Each payment path
 * sets paymentGateway and paymentType on the payment view model before starting a purchase.
 * onResume then re-checks the subscription state whenever a gateway is set, and
 * SubscriptionStateCallback sends the outcome to showSubscriptionResult or
 * handleSubscriptionError. One progress dialog is shared by all of these paths.
 */
package app.premium.prompt

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.adapters2.ImageListAdapter
import app.analytics.EventTracker
import app.analytics.FacebookEventLogger
import app.analytics.WebEngageTracker
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.analytics.trackSubscriptionOptionsScreen
import app.api.service.NetworkUtils
import app.callbacks.DispatchLambda
import app.callbacks.MultiActionLambda
import app.ui.actions.ActionHandler
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.Logger2
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.PaymentOptionType
import app.core.PermissionUtils
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.TabbedWebBinding
import app.dialogs.BusyDialog2
import app.launch.viewModel
import app.model.stats.AppPreferences
import app.payment.PaymentStateFragment
import app.diff.RazorPayCallback as HostActivityListener
import app.recyclerview.diff.PaymentMethodListener
import app.recyclerview.diff.PaymentStateCallback
import app.recyclerview.diff.PremiumLossCallback
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.MyApplication
import com.network.eight.R
import com.network.eight.model.SongDataClicked
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.getLoggedInUserState
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.subscriptions.SubscriptionViewModel as PremiumPromptViewModel
import app.subscription.ui.SubscriptionViewModel as PaymentViewModel
import java.util.HashMap
import org.json.JSONObject
import payment.SubscriptionFragment
import app.analytics.MixpanelTracker

/**
 * The host must be a HomeActivity that also implements HostActivityListener, because onAttach
 * casts both the context and the activity. Any other host throws ClassCastException.
 */
class DallaLixFragment : BottomSheetDialogFragment(),
    PaymentStateCallback, PremiumLossCallback, PaymentMethodListener {

    /**
     * Assigned in onAttach from the same context as mContext. Used for host-screen calls such as
     * adding the subscription fragment and toggling its container.
     */
    lateinit var parentActivity: HomeActivity
    lateinit var mContext: Context
    var eventLogger: BillingClient? = null
    /**
     * Both view models are lateinit and assigned in onAttach, so touching them before attach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var promptVm: PremiumPromptViewModel
    lateinit var paymentVm: PaymentViewModel
    /**
     * Built on first use by showProgress and set back to null in onDestroyView, so each view gets
     * its own dialog.
     */
    var progressDialog: BusyDialog2? = null

    /**
     * Bound to the main looper and created on first access. onDestroyView drops every pending
     * callback and message on it by passing a null token.
     */
    val mainHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }
    var isTrialAllowed = false
    /**
     * A Runnable that calls dismiss(). Any copy posted to mainHandler is removed in onDestroyView.
     */
    val dismissCallback = Runnable { dismiss() }
    var listener: HostActivityListener? = null
    /**
     * Inflated once per fragment instance on first access, so onCreateView hands back the same
     * root view every time it runs.
     */
    val binding by lazy {
        TabbedWebBinding.inflate(layoutInflater)
    }

    // Register for activity result *before* onCreate()
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            Logger2.logDebug(
                message = "PhonePe Result ----> " + result?.resultCode,
                tag = "SUBSCRIPTION",
            )
        }

    /**
     * Sets every lateinit field, so all later lifecycle and listener callbacks may rely on them.
     * Each view model comes from the viewModel helper, which is given a fresh instance, and the
     * result is cast back to its own type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        promptVm = viewModel(PremiumPromptViewModel()) as PremiumPromptViewModel
        paymentVm = viewModel(PaymentViewModel()) as PaymentViewModel
        listener = requireActivity() as HostActivityListener
        parentActivity = mContext as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns the lazily inflated binding root instead of inflating with the supplied
        // inflater.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = mContext
        // Without arguments, the argument reading and the whole analytics block are skipped.
        arguments?.let {
            val songDataClicked: SongDataClicked? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("data", SongDataClicked::class.java)
                } else {
                    it.getParcelable<Parcelable>(
                        "data",
                    ) as? SongDataClicked
                }

            // A passed song supplies both the selected song and its streamFromSource as the
            // default source.
            songDataClicked?.let {
                promptVm.selectedSong = it
                promptVm.selectedSongState = it.streamFromSource
            }

            // An explicit "source" string overrides the song's source because it is applied
            // afterwards. ContentSource.valueOf throws IllegalArgumentException for a name that is
            // not an enum constant.
            it.getString("source")?.let { source ->
                promptVm.selectedSongState = ContentSource.valueOf(source)
            }

            // Defaults to true when "arg1" is absent.
            promptVm.loadOnStart = it.getBoolean("arg1", true)

            val streamingEventProps = promptVm.selectedSong

            // Keep a local reference of local properties.
            val contentTitle = streamingEventProps?.parentName
            // When audioList is present it must hold at least one item, because get(0) is not
            // null-safe against an empty list.
            val contentName = streamingEventProps?.audioList?.get(0)?.name
            val contentGenre = streamingEventProps?.audioList?.get(0)?.secondaryGenre
            // Falls back to -1 when there is no song, no audio list, or a null serial number.
            val serialNumber = streamingEventProps?.audioList?.get(0)?.serialNumber ?: -1

            // Requires either a song or a "source" argument. Otherwise selectedSongState is null
            // and this line throws NullPointerException.
            val contentSource = promptVm.selectedSongState!!

            // To be tracked things are:
            // content_title,
            // content_name,
            // content genre,
            // serial_number within album/podcast,
            // source

            // Now track the data here first by loading them into a suitable map.
            val paywallPromptEventProperties = HashMap<String, Any>()

            // Null values become empty strings, except userState, which becomes "N/A". For
            // example, a call with only source "HOME" sends "", "", "", -1, the user state, the
            // premium state and "HOME".
            paywallPromptEventProperties["content_title"] = contentTitle ?: ""
            paywallPromptEventProperties["content_name"] = contentName ?: ""
            paywallPromptEventProperties["content_genre"] = contentGenre ?: ""
            paywallPromptEventProperties["serial_number"] = serialNumber
            paywallPromptEventProperties["userState"] = getLoggedInUserState() ?: "N/A"
            paywallPromptEventProperties["premium_state"] = getLoggedInUserPremiumState() ?: ""
            paywallPromptEventProperties["source"] = contentSource.name
            // Now for actually logging the events here.
            EventTracker.trackEventWithMap(
                context = context,
                eventName = "paywall_prompt",
                paywallPromptEventProperties,
            )

            // WebEngage and AppsFlyer get the same map that was sent to EventTracker, all under
            // the event name "paywall_prompt".
            WebEngageTracker.trackWebEngageEvent(paywallPromptEventProperties, "paywall_prompt")

            MyApplication.appsFlyerLib.logEvent(
                context,
                "paywall_prompt",
                paywallPromptEventProperties,
            )
            // The same seven properties are rebuilt as a JSONObject for Mixpanel and as a
            // Bundle for FacebookEventLogger. Keep the map and both copies in step when adding a
            // key.
            val event = JSONObject()
            event.put("content_title", contentTitle ?: "")
            event.put("content_name", contentName ?: "")
            event.put("content_genre", contentGenre ?: "")
            event.put("serial_number", serialNumber)
            event.put("userState", getLoggedInUserState() ?: "N/A")
            event.put("premium_state", getLoggedInUserPremiumState() ?: "")
            event.put("source", contentSource.name)

            val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(context)
            // Only registered users get their id attached. For others the event is tracked without
            // calling identify.
            if (isUserRegistered()) {
                // The stored user id is attached before tracking, so this event is recorded
                // against that id.
                mixpanel.identify(EncryptedPrefs.getUserId(), true)
            }
            mixpanel.track("paywall_prompt", event)

            val facebookEventPropertyBundle = Bundle()

            facebookEventPropertyBundle.putString("content_title", contentTitle ?: "")
            facebookEventPropertyBundle.putString("content_name", contentName ?: "")
            facebookEventPropertyBundle.putString("content_genre", contentGenre ?: "")
            // serial_number is sent as an Int, while every other Facebook property is sent as a
            // String.
            facebookEventPropertyBundle.putInt("serial_number", serialNumber)
            facebookEventPropertyBundle.putString("userState", getLoggedInUserState() ?: "N/A")
            facebookEventPropertyBundle.putString(
                "premium_state", getLoggedInUserPremiumState() ?: "",
            )
            facebookEventPropertyBundle.putString("source", contentSource.name)

            FacebookEventLogger.logFacebookEvent(context, facebookEventPropertyBundle, "paywall_prompt")
        }

        with(binding) {
            // The pager shows a fixed set of three drawables through ImageListAdapter.
            pager.adapter = ImageListAdapter(
                mContext,
                arrayListOf(
                    R.drawable.playlist2,
                    R.drawable.playlist3,
                    R.drawable.playlist4,
                ),
            )

        }

        // The host's removeStreamerScreen is called every time this view is created, before any
        // observers are attached.
        parentActivity.removeStreamerScreen()

        // Every observer below is bound to viewLifecycleOwner. Each is therefore dropped when the
        // view is destroyed and registered again if the view is recreated.
        AppSession.itemFlow
            .observe(viewLifecycleOwner, Observer(PromptActionCallback(this@DallaLixFragment, 1)))

        // ---------------------------------------------------------------------------------------//
        //     ---------------------------------------------------------------------------------//
        // ---------- Area that deals with prompt view model callbacks --------------------------//
        //      -------------------------------------------------------------------------------//
        //       ---------------------------------------------------------------------------//

        promptVm.errorLiveData.value.observe(viewLifecycleOwner, Observer(PaymentResultHandler(this@DallaLixFragment, 0)))
        // errorLiveData and loadingLiveData are reached through .value, and the fetch callbacks at
        // the end of this method write through that same path.
        promptVm.loadingLiveData.value.observe(viewLifecycleOwner, Observer(PromptResultCallback(this@DallaLixFragment, 1)))

        // ---------------------------------------------------------------------------------------//
        //     ---------------------------------------------------------------------------------//
        // ---------- Area that deals with payment view model callbacks --------------------------//
        //      -------------------------------------------------------------------------------//
        //       ---------------------------------------------------------------------------//

        paymentVm.apply {
            // Each observer is a callback object built from this fragment and, for some, the
            // payment view model, so these objects decide what each emission does.
            subscriptionIdLiveData.observe(viewLifecycleOwner, Observer(PromptActionCallback(this@DallaLixFragment, 2)))
            errorLiveData.observe(viewLifecycleOwner, Observer(PaymentResultHandler(this@DallaLixFragment, 1)))
            subscriptionErrorLiveData.observe(viewLifecycleOwner, Observer(PromptStateCallback(this@DallaLixFragment, 2)))
            paymentOptionsFlow.observe(viewLifecycleOwner, Observer(PromptActionCallback(this@DallaLixFragment, 3)))
            subscriptionErrorFlow.observe(viewLifecycleOwner, Observer(PurchaseCallbacks(this@DallaLixFragment, this)))
            subscriptionFailureFlow.observe(viewLifecycleOwner, Observer(PromptResultCallback(this@DallaLixFragment, 3)))
            stringEventFlow.observe(viewLifecycleOwner, Observer(PromptActionCallback(this@DallaLixFragment, 4)))

            dataEventFlow.observe(viewLifecycleOwner, Observer(PurchaseCallbacks(this, this@DallaLixFragment)))
            phonePeResponseLiveData.observe(viewLifecycleOwner, Observer(DispatchLambda(12, this@DallaLixFragment, this)))
            phonePeErrorLiveData.observe(viewLifecycleOwner, Observer(PromptStateCallback(this@DallaLixFragment, 1)))
        }

        with(binding) {
            imageButton.setOnClickAction { MultiActionLambda(this@DallaLixFragment, 14)() }

            // The spinner listener is given the spinner, this fragment and the binding.
            spinner.onItemSelectedListener =
                PaymentOptionSpinnerListener(spinner, this@DallaLixFragment, this)

            // Both click actions go through setOnClickAction, and each builds its handler object
            // afresh on every click before calling it.
            button.setOnClickAction { ActionHandler(5, this@DallaLixFragment, this)() }
        }

        // View binding for the object has been initiated here.
        // Now try to display a lottie animation view to the users.
        binding.bottomAnimation.show()

        // Load the subscription plans, or report the missing connection.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // Plans are fetched only when a network is available. Otherwise the no-internet
            // message goes to loadingLiveData, whose observer is registered above.
            // The first plan is offered; its bundle goes to errorLiveData, whose observer restores
            // it into paymentVm. A failure message goes to loadingLiveData.
            promptVm.playerState.fetchSubscriptionList(
                mContext,
                { plans ->
                    promptVm.subscription = plans.first()
                    // The bundle reuses the "data" and "source" keys that this fragment reads from
                    // its own arguments, and puts the selected song under "parentData". The plan
                    // list must not be empty, since first() throws NoSuchElementException on an
                    // empty list.
                    promptVm.errorLiveData.value.setValue(Bundle().apply {
                        putParcelable("data", plans.first())
                        putParcelable("parentData", promptVm.selectedSong)
                        promptVm.selectedSongState?.let { putString("source", it.name) }
                    })
                },
                { promptVm.loadingLiveData.value.setValue(it.errorMessage) },
            )
        } else {
            // With no network, only the message is posted. Nothing here retries the fetch later.
            promptVm.loadingLiveData.value.setValue(mContext.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Each time the view is destroyed, the current epoch milliseconds are stored as a string under
     * "paywallPromptLastShownTimestamp". Pending handler work is then cleared and the progress
     * dialog is closed and released before the superclass tears down the view.
     */
    override fun onDestroyView() {
        EncryptedPrefs.saveEncrypted(System.currentTimeMillis().toString(), "paywallPromptLastShownTimestamp")
        mainHandler.removeCallbacksAndMessages(/* token= */ null)
        dismissProgress()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Runs on every resume, including the return from an external payment app. A non-null
     * paymentGateway means a purchase path was entered, so the subscription state is checked and
     * the animation is shown while it loads.
     */
    override fun onResume() {
        super.onResume()
        with(paymentVm) {
            // For PhonePe the web view is hidden on return, because that payment took place
            // outside it.
            if (paymentType == PaymentMethod2.PHONEPE) {
                setWebViewVisible(false)
            }

            if (paymentGateway != null) {
                binding.bottomAnimation.show()
                // The callback receives null on success or an error message string, and handles
                // both outcomes.
                fetchUserSubscriptionState(mContext, SubscriptionStateCallback(this@DallaLixFragment, this))
            }
        }
    }

    /**
     * The gateway is set before the purchase starts, so a later onResume and any error tracking
     * report GOOGLE_PLAY.
     */
    override fun onGooglePlaySelected() {

        paymentVm.apply {
            paymentGateway = PaymentGateway.GOOGLE_PLAY
            createGooglePlaySubscription(mContext)
        }
    }

    /**
     * The typed VPA is paid through a Razorpay collect request, but only after the user confirms
     * the redirection dialog.
     */
    override fun onVpaSubmitted(vpa: String) {
        PaywallRedirectionDialog {
            // The progress dialog is shown before the user's choice is known, so the cancel branch
            // must close it again.
            showProgress()

            isTrialAllowed = isTrialAllowedToUser()

            with(paymentVm) {
                paymentType = PaymentMethod2.COLLECT
                paymentGateway = PaymentGateway.RAZORPAY
                // The dialog passes true when the user confirms and false when they cancel.
                if (it) {
                    startSubscriptionPurchase(mContext, isTrialAllowed, binding.webView, vpa)
                } else {
                    // Track the cancelled redirection as a failed subscription
                    dismissProgress()
                    // The final true argument marks this record as a cancellation.
                    // handleSubscriptionError passes false for real errors.
                    trackSubscriptionNotSuccess(
                        mContext,
                        null,
                        null,
                        "Redirection Dialog Cancelled",
                        true,
                    )
                }
            }
        }.show(childFragmentManager, "paywallRedirectionDialogTag")
    }

    /**
     * When the result screen becomes visible the whole prompt is dismissed. When it is hidden,
     * only the result fragment is removed and its container collapsed, and the prompt stays open.
     */
    override fun onResultVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            dismiss()
        } else {
            with(FragmentUtils) { removeFragment(R.id.fcvDallaLixResultContainer) }
            binding.fcvDallaLixResultContainer.gone()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppAlertDialogTheme
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start while a dialog exists. The sheet is kept expanded, locked against
        // dragging, stretched to full height, and cannot be cancelled.
        dialog?.let {
            isCancelable = false
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            BottomSheetBehavior.from(bottomSheet).apply {
                this.state = BottomSheetBehavior.STATE_EXPANDED
                this.isDraggable = false
            }
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }
    }

    /**
     * Does nothing when no dialog exists or the dialog is not showing.
     */
    fun dismissProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Reuses a single instance. It is created with requireActivity(), so calling this while
     * detached throws IllegalStateException. The first dismissProgress keeps a repeated call from
     * stacking a second show.
     */
    fun showProgress() {
        dismissProgress()
        if (progressDialog == null) {
            progressDialog = BusyDialog2(requireActivity(), true)
            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    /**
     * Closes the progress dialog and records two tracking events, each with the payment type name
     * and the gateway name, which may be null. It then shows either the result screen for
     * paymentState or an alert whose retry action hides the host's fragment container.
     */
    fun handleSubscriptionError(
        errorMsg: String,
        showResultScreen: Boolean,
        paymentState: PaymentOptionType
    ) {
        dismissProgress()
        trackSubscriptionNotSuccess(mContext, paymentVm.paymentType.name, paymentVm.paymentGateway?.name, errorMsg, false)
        trackSubscriptionError(mContext, paymentVm.paymentType.name, paymentVm.paymentGateway?.name, errorMsg)

        if (showResultScreen) {
            showSubscriptionResult(paymentState)
        } else {
            Logger2.showAlert(mContext, null, null, errorMsg, { _ ->
                parentActivity.toggleFragmentContainer(false)
            }, getString(R.string.retry))
        }
    }

    /**
     * A function object passed to fetchUserSubscriptionState. A null result means success, and a
     * string is the error text. Any other type makes the cast throw ClassCastException.
     */
    class SubscriptionStateCallback(
        private val fragment: DallaLixFragment,
        private val viewModel: PaymentViewModel,
    ) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            val errorMessage = result as String?
            Logger2.logDebug(
                message = "SUBSCRIPTION STATE ERROR -> $errorMessage",
                tag = "SUBSCRIPTION",
            )
            if (errorMessage == null) {
                // Trial eligibility is read again at completion, so both the tracked event and the
                // later result log use the current value.
                fragment.isTrialAllowed = isTrialAllowedToUser()
                with(viewModel) {
                    trackSubscriptionEvent(fragment.mContext, fragment.isTrialAllowed)
                    fragment.dismissProgress()
                    fragment.showSubscriptionResult(PaymentOptionType.SUCCESS)
                }
            } else {
                // On failure the stored "takenSubscriptionId" and "takenPaymentGateway" entries
                // are removed before the FAILURE screen is shown.
                EncryptedPrefs.remove("takenSubscriptionId")
                EncryptedPrefs.remove("takenPaymentGateway")
                fragment.handleSubscriptionError(
                    errorMessage,
                    true,
                    PaymentOptionType.FAILURE,
                )
            }
        }
    }

    /**
     * Opens the subscription screen for the selected song, or for the prompt's source
     * when no song was passed, and dismisses this prompt.
     */
    fun openPaywallFragment() {
        val contextRef = mContext
        val songData = promptVm.selectedSong
        val fragment = if (songData != null) {
            // This branch requires a non-empty audioList, because [0] is reached through !!.
            trackSubscriptionOptionsScreen(
                contextRef,
                songData.parentName,
                songData.audioList!![0].name,
                songData.audioList!![0].secondaryGenre,
                songData.streamFromSource,
            )

            val source = songData.streamFromSource.name

            SubscriptionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", songData)
                    putParcelable("arg1", null)
                    putString("source", source)
                }
            }
        } else {
            // With no song, a selected source must exist, or !! throws NullPointerException.
            val source = promptVm.selectedSongState!!.name

            SubscriptionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", null)
                    putParcelable("arg1", null)
                    putString("source", source)
                }
            }
        }
        // Runs in both branches with null details and PREMIUM_PROMPT. With a song, two
        // options-screen events are therefore recorded.
        trackSubscriptionOptionsScreen(
            mContext,
            null,
            null,
            null,
            ContentSource.PREMIUM_PROMPT,
        )
        // The subscription screen is shown before the prompt is dismissed.
        parentActivity.addFragmentWithTag(fragment, "subscriptionFragmentTag")
        dismiss()
    }

    /**
     * This function processes the payment method selected by the user-
     * Whether it is PhonePe or Razorpay. This function calls the handlePhonePePayment
     * or handleRazorpayPayment functions depending on the user's selection.
     */
    fun handlePaymentSelection(paymentVariant: String, paymentInfo: PaymentMethod2) {
        // The match is exact and case-sensitive, so every value other than "PHONEPE" takes the
        // Razorpay path. A null package name is passed on as an empty string.
        if (paymentVariant == "PHONEPE") {
            handlePhonePePayment(
                paymentInfo,
                paymentVm,
                paymentInfo.packageName.orEmpty(),
            )
        } else {
            handleRazorpayPayment(
                paymentInfo,
                paymentVm,
                paymentInfo.packageName.orEmpty(),
            )
        }
    }

    /**
     * This function handles Payment mode selected by user
     * -PhonePe.
     * If the PhonePe app is installed, it calls createPhonePeSubscription with the user's
     * trial eligibility; otherwise a toast is shown.
     */
    private fun handlePhonePePayment(
        paymentInfo: PaymentMethod2,
        paymentVm: PaymentViewModel,
        packageName: String,
    ) {
        with(paymentVm) {
            // Gateway, type and trial eligibility are set only when the PhonePe package is
            // installed. Otherwise only a toast appears and onResume still sees the earlier
            // gateway.
            if (with(PermissionUtils) { mContext.isPackageInstalled(packageName) }) {
                isTrialAllowed = isTrialAllowedToUser()
                paymentGateway = PaymentGateway.PHONEPE
                paymentType = paymentInfo
                showProgress()
                createPhonePeSubscription(mContext, isTrialAllowed)
            } else {
                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.default_app_not_configured), mContext)
            }
        }
    }

    /**
     * This function handles Payment mode selected by user
     * -RazorPay.
     * If the selected app is installed and supports UPI Mandate, the redirection dialog
     * is shown; otherwise a toast is shown.
     */
    private fun handleRazorpayPayment(
        paymentInfo: PaymentMethod2,
        paymentVm: PaymentViewModel,
        packageName: String,
    ) {
        parentActivity.apply {
            // All pending callbacks and messages on the host's recurring handler are dropped
            // before a Razorpay payment begins.
            recurringHandler.value.removeCallbacksAndMessages(null)
        }
        with(paymentVm) {
            // Unlike the PhonePe path, the type and gateway are set before the install check. They
            // therefore stay set even when only a toast follows, and the next onResume will fetch
            // the subscription state.
            paymentType = paymentInfo
            paymentGateway = PaymentGateway.RAZORPAY
            if (with(PermissionUtils) { mContext.isPackageInstalled(packageName) }) {
                if (isUpiSupported(mContext, packageName)) {
                    // Confirming starts the Razorpay purchase in the web view, as for a typed VPA.
                    PaywallRedirectionDialog {
                        if (it) {
                            showProgress()
                            isTrialAllowed = isTrialAllowedToUser()
                            // This call passes no VPA, whereas onVpaSubmitted passes the typed
                            // one.
                            startSubscriptionPurchase(mContext, isTrialAllowed, binding.webView)
                        } else {
                            trackSubscriptionNotSuccess(mContext, null, null, "Redirection Dialog Cancelled", true)
                        }
                    }.show(childFragmentManager, "paywallRedirectionDialogTag")
                } else {
                    // A progress dialog left open by an earlier step is closed before the toast is
                    // shown.
                    dismissProgress()
                    Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.no_upi_apps_installed), mContext)
                }
            } else {
                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.default_app_not_configured), mContext)
            }
        }
    }

    /**
     * Hiding uses gone() rather than an invisible state, so the web view gives up its layout
     * space.
     */
    fun setWebViewVisible(isVisible: Boolean) {
        with(binding.webView) {
            if (isVisible) {
                show()
            } else {
                gone()
            }
        }
    }

    /**
     * The payment state goes to PaymentStateFragment as its enum name under "data", and the
     * fragment is placed in the result container, which is then made visible. isUpgrade and
     * isTrial are only logged.
     */
    fun showSubscriptionResult(paymentState: PaymentOptionType) {
        try {
            dismissProgress()
            setWebViewVisible(false)
            val isUpgrade = paymentVm.upgradePlan
            val isTrial = isTrialAllowed
            Logger2.logDebug(
                message = "SUBSCRIPTION SUCCESS isUpgrade:$isUpgrade isTrial: $isTrial",
                tag = "BILLING",
            )
            val frag = PaymentStateFragment()
            frag.arguments = Bundle().apply {
                putString("data", paymentState.name)
            }
            FragmentUtils.replaceFragment(
                this,
                frag,
                R.id.fcvDallaLixResultContainer,
            )
            binding.fcvDallaLixResultContainer.show()
        } catch (e: Exception) {
            // Any exception, such as one from the fragment transaction, is only logged. The prompt
            // stays as it was and the result container may remain hidden.
            Logger2.logException(e)
        }
    }
}
