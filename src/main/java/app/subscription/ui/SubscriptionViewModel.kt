/*
 * Runs the subscription checkout screen's state: it holds the chosen plan, offer, source content
 * and payment type, builds gateway requests from them, and reports results through LiveData and
 * SingleLiveEvent fields the UI observes. Payment options come from a Firestore table and are
 * merged into the shared PaymentType entries before being handed back. Each purchase path
 * (Razorpay through checkSubscriptionStatus, Google Play through a coroutine, PhonePe and Google
 * Play server records through Retrofit/RxJava calls) first checks connectivity and routes failures
 * to an error stream plus trackSubscriptionError. restoreFromBundle must fill selectedPlan and
 * source before the amount, name and analytics helpers give meaningful values.
 */
package app.subscription.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTracker
import app.analytics.FacebookEventLogger
import app.analytics.FirebaseEventLogger
import app.analytics.trackPaymentGatewayInitiated
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionNotSuccess
import app.analytics.trackSubscriptionPurchase
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.callbacks4.SubscriptionRepository
import app.repository.handleApiError
import app.repository.handleApiResponse
import app.analytics.MixpanelTracker
import app.callbacks4.SubscriptionDatesCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.appsflyer.AppsFlyerLib
import com.network.eight.R
import com.network.eight.model.CardDetails
import com.network.eight.model.ErrorBody
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.Notes
import com.network.eight.model.OfferDetails
import com.network.eight.model.PaymentInstrument
import com.network.eight.model.PaymentOptionsFirebase
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.model.PhonePeDeviceContext
import com.network.eight.model.PhonePeSubscriptionDetails
import com.network.eight.model.PhonePeSubscriptionRequest
import com.network.eight.model.RazorPaySubscriptionRequest
import com.network.eight.model.SongDataClicked
import com.network.eight.model.SubscriptionDates
import com.network.eight.model.SubscriptionFailureData
import com.network.eight.model.SubscriptionIdRequestModel
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.SubscriptionUpgradeAnalyticsData
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.getLoggedInUserGateway
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.model.isUserRegistered
import com.network.eight.model.saveDataToPreference
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.Logger
import app.core.PaymentGateway
import app.core.PaymentMethod
import app.core.PaymentOptionType
import app.core.PaymentType
import app.core.SingleLiveEvent
import app.core.floor
import app.core.getDimensionPixel
import app.core.getTypeface
import com.razorpay.BaseRazorpay
import com.razorpay.RzpUpiSupportedAppsCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.json.JSONObject
import java.util.Locale

class SubscriptionViewModel : ViewModel() {
    /**
     * Created on first access and then reused for every status check and subscription-info fetch
     * made by this view model.
     */
    val billingRepository: SubscriptionRepository by lazy {
        SubscriptionRepository()
    }

    /**
     * Keeps paymentMethod in step with paymentType: each assignment to paymentType runs
     * afterChange and derives the method from the new value.
     */
    private val paymentTypeDelegate = object : ObservableProperty<PaymentType>(PaymentType.CARD) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: PaymentType,
            newValue: PaymentType
        ) {
            // The starting CARD value is not an assignment, so afterChange does not run for it;
            // paymentMethod stays uninitialised until paymentType is set at least once.
            paymentMethod =
                when (newValue) {
                    // CARD and GOOGLE map to methods of the same name; every other PaymentType,
                    // whatever its gateway, is treated as UPI.
                    PaymentType.CARD -> PaymentMethod.CARD
                    PaymentType.GOOGLE -> PaymentMethod.GOOGLE
                    else -> PaymentMethod.UPI
                }
        }

    }

    /**
     * Receives the subscription id returned by the Google Play subscription record call in
     * createGooglePlaySubscription.
     */
    val subscriptionIdLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    /**
     * Error text for createGooglePlaySubscription, either the API's errorMessage or the
     * no-internet string.
     */
    val errorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val paymentOptionsFlow by lazy {
        SingleLiveEvent<PaymentOptionType>()
    }

    val subscriptionErrorFlow by lazy {
        SingleLiveEvent<Any>()
    }

    /**
     * Typed stream for failure details; nothing in this class posts to it.
     */
    val subscriptionFailureFlow: SingleLiveEvent<SubscriptionFailureData> by lazy {
        SingleLiveEvent()
    }

    /**
     * The plan every amount, interval, name and id helper below reads from; with no plan they fall
     * back to 0, 1 or an empty string.
     */
    var selectedPlan: SubscriptionListItem? = null
    /**
     * Only assigned by restoreFromBundle when the bundle has a "source" entry;
     * trackSubscriptionEvent reads it, so it must be set before a purchase is tracked.
     */
    lateinit var source: ContentSource
    var parentSongData: SongDataClicked? = null
    /**
     * Filled by fetchSubscriptionDates; getSubscriptionEndDate returns null until that call
     * succeeds.
     */
    var subscriptionDates: SubscriptionDates? = null
    /**
     * The plan being replaced; when non-null, onSubscriptionUpgraded also sends a
     * "subscription_updated" event comparing it with selectedPlan.
     */
    var upgradePlan: SubscriptionItem? = null
    /**
     * A non-null value means an offer is applied: it switches amounts to the promo price, picks
     * the gateway-specific offer id and changes the PhonePe workflow.
     */
    var offerDetails: OfferDetails? = null

    /**
     * Written only by paymentTypeDelegate; reading it before paymentType has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentMethod: PaymentMethod
    var paymentType: PaymentType by paymentTypeDelegate
    /**
     * Decides which offer id getOfferId returns and whether a stored subscription id can be
     * checked with the gateway.
     */
    var paymentGateway: PaymentGateway? = null

    /**
     * Both dispatchers are constructed with this view model at creation time, so they exist before
     * any payment starts.
     */
    val razorpayListener = ResultDispatchListener(this)

    val paymentCallback = ResultDispatcher(this)

    /**
     * Set to null when subscription dates load and to an error text otherwise, so observers can
     * clear an earlier error on success.
     */
    val subscriptionErrorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    /**
     * Carries user-facing messages from startSubscriptionPurchase: the status-check error message
     * or the no-internet string.
     */
    val stringEventFlow: SingleLiveEvent<String> by lazy {
        SingleLiveEvent()
    }

    val dataEventFlow by lazy {
        SingleLiveEvent<Any>()
    }

    val phonePeFlow by lazy {
        SingleLiveEvent<Any>()
    }

    /**
     * Latest PhonePe create-subscription response; set in the same success callback that posts it
     * to phonePeResponseLiveData.
     */
    var phonePeResponse: PhonePeCreateSubscriptionResponse? = null

    val phonePeResponseLiveData: MutableLiveData<PhonePeCreateSubscriptionResponse> by lazy {
        MutableLiveData()
    }

    val phonePeErrorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    /** The checked state of a payment in flight: null when it went through, else the error. */
    val subscriptionStateEvent by lazy { SingleLiveEvent<String?>() }

    /** Fired by a status refresh with no payment in flight. */
    val pendingPaymentState by lazy { SingleLiveEvent<Boolean>() }

    companion object {

        // Load payment options from Firebase
        fun loadPaymentOptions(onResult: (List<PaymentType>) -> Unit) {
            // Shared by the success and failure listeners; a null argument means the Firestore
            // read failed.
            val onOptionsLoaded: (List<PaymentOptionsFirebase>?) -> Unit = { firebaseOptions ->
                if (firebaseOptions != null) {
                    // Google is removed first so it can be re-added only at the end of the list,
                    // and only when the user is allowed to choose it.
                    val paymentOptions = PaymentType.entries.filter {
                        it.title != "Google"
                    }.toMutableList()
                    // Retrieve Google Play option from PaymentType
                    val googlePlayOption =
                        PaymentType.entries.find { it.title == "Google" }

                    // A Google Play subscriber whose state is on hold is not offered Google again;
                    // for example state ON_HOLD with gateway GOOGLE_PLAY leaves Google out, while
                    // ON_HOLD with another gateway keeps it.
                    val isOnHold = getLoggedInUserPremiumState() == "SUBSCRIPTION_STATE_ON_HOLD" &&
                            getLoggedInUserGateway() == PaymentGateway.GOOGLE_PLAY.name

                    // Append Google Play at the end if user is NOT on hold and the list doesn't already have Google
                    if (!isOnHold) {
                        val hasGoogle = paymentOptions.any { it.title == "Google" }

                        if (!hasGoogle) {
                            googlePlayOption?.let { paymentOptions.add(it) }
                        }
                    }

                    // Runs before the enabled filter so Firestore's enabled flag decides which
                    // entries survive.
                    updateRecommendations(paymentOptions, firebaseOptions)

                    // Options with no matching Firestore record keep whatever enabled value their
                    // PaymentType entry already had.
                    val filteredListTwo = paymentOptions.filter {
                        it.enabled
                    }
                    onResult(filteredListTwo)
                } else {
                    // On failure the callback still runs, with an empty list, so callers are never
                    // left waiting.
                    Logger.log("LoadPaymentOptions", "Failed to load payment options from Firebase")
                    onResult(emptyList())
                }
            }
            // The listeners run when the task completes, so loadPaymentOptions returns before
            // onResult is called.
            AppSession.firestore.collection("PaymentOptionsTable")
                .get()
                .addOnSuccessListener { result ->
                    onOptionsLoaded(result.toObjects(PaymentOptionsFirebase::class.java))
                }
                .addOnFailureListener {
                    onOptionsLoaded(null)
                }
        }

        // Update recommended, enabled and gateway values in the PaymentOptions list based on Firebase data
        private fun updateRecommendations(
            paymentOptions: MutableList<PaymentType>,
            firebaseOptions: List<PaymentOptionsFirebase>
        ) {
            // PaymentType values are enum constants shared by the whole process, so these writes
            // change recommended, enabled and paymentGateway everywhere they are read afterwards.
            for (option in paymentOptions) {
                // Records are matched by valueToShow against the entry's title; if several records
                // share a title, only the first is used.
                val firebaseOption = firebaseOptions.firstOrNull { it.valueToShow == option.title }
                if (firebaseOption != null) {
                    option.recommended = firebaseOption.recommended
                    option.enabled = firebaseOption.enabled
                    option.paymentGateway = firebaseOption.paymentGateway
                }
            }
        }

        /**
         * Builds a Play Billing query for one subscription-type product, the only product this
         * screen asks the store for.
         */
        fun buildProductQueryParams(): QueryProductDetailsParams {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("eight_subs_basic")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            val products = listOf(product)

            val result = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
            return result
        }
    }

    /**
     * Checks connectivity, then asks the repository for the user's subscription state in
     * renew-check mode and lets RazorpaySubscriptionHandler continue the Razorpay purchase on
     * success.
     */
    fun startSubscriptionPurchase(
        mContext: Context,
        hasSubscription: Boolean,
        webView: WebView,
        paymentUrl: String? = null,
        card: CardDetails? = null
    ) {
        // Without a connection nothing is requested; the user gets the no-internet string through
        // stringEventFlow and the attempt is tracked as an error.
        val hasInternet = NetworkUtils.isNetworkConnected(context = mContext)
        if (hasInternet) {
            // The handler is the onSuccess callback, so the WebView, card details and payment URL
            // are only used after the status check succeeds.
            val razorpayData = RazorpaySubscriptionHandler(
                mContext,
                webView,
                this,
                card,
                paymentUrl,
                hasSubscription
            )
            // isCheckForRenewCase = true marks this call as a pre-purchase check, unlike
            // fetchUserSubscriptionState, which passes false.
            billingRepository.checkSubscriptionStatus(
                mContext = mContext,
                onSuccess = razorpayData,
                onError = {
                    trackSubscriptionError(
                        mContext = mContext,
                        paymentMethod = paymentType.name,
                        paymentGateway = paymentGateway?.name,
                        errorMessage = "get user subscription state error :: ${it.errorCode} :: ${it.errorMessage}"
                    )
                    stringEventFlow.setValue(it.errorMessage)
                }, isCheckForRenewCase = true
            )
        } else {
            val paymentGatewayName = paymentGateway?.name
            trackSubscriptionError(
                mContext = mContext,
                paymentMethod = paymentType.name,
                paymentGateway = paymentGatewayName,
                errorMessage = "checking if allowed to buy subscription had no internet"
            )
            stringEventFlow.setValue(mContext.getString(R.string.connect_to_internet_to_purchase))
        }
    }

    /**
     * Null until fetchSubscriptionDates has succeeded.
     */
    fun getSubscriptionEndDate(): String? {
        return subscriptionDates?.endDate
    }

    /**
     * Whole-number recurring amount of the plan, 0 when no plan is chosen; PhonePe requests and
     * analytics build on this value.
     */
    fun getSubscriptionAmount(): Int {
        return selectedPlan?.recurringAmount ?: 0
    }

    // Fetches the user's subscription state and stores it on the logged-in user
    fun fetchUserSubscriptionState(mContext: Context, onComplete: (String?) -> Unit) {
        val isLoggedIn = isUserRegistered()
        if (isLoggedIn) {
            // Every failure branch below still calls onComplete exactly once, so callers such as
            // refreshPaymentStatus always get an answer.
            if (NetworkUtils.isNetworkConnected(context = mContext)) {
                // A stored id means a payment was started earlier; that id is checked with its
                // gateway instead of a general status check.
                val subscriptionId =
                    EncryptedPrefs.getString("takenSubscriptionId", null)
                if (subscriptionId != null){
                    // Without a gateway the stored id cannot be checked, so the caller receives
                    // the purchase_not_allowed message.
                    if(paymentGateway != null){
                        val payment = paymentGateway!!
                        val repository = billingRepository
                        // Asks the gateway for the info on that one subscription id.
                        repository.fetchSubscriptionInfo(
                            mContext,
                            payment,
                            subscriptionId = subscriptionId,
                            onSuccess = { currentUserSubscriptionInfo ->
                                if(currentUserSubscriptionInfo.subscriptionState != null){
                                    // The gateway name is recorded only when a state came back, so
                                    // a stateless reply keeps whatever gateway value it already
                                    // had.
                                    currentUserSubscriptionInfo.gateway = payment.name
                                }
                                val userData = getLoggedInUserData()
                                if (userData != null) {
                                    // The whole plan info on the stored user is replaced and
                                    // written back to preferences, so later reads of the premium
                                    // state see the new answer.
                                    userData.subscriptionPlanInfo = currentUserSubscriptionInfo
                                    saveDataToPreference(userData)
                                }
                                Logger.log(
                                    "USER UPDATED AFTER STATE $currentUserSubscriptionInfo",
                                    "SUBSCRIPTION"
                                )
                                val isTrialOrActive = currentUserSubscriptionInfo.subscriptionState == "SUBSCRIPTION_STATE_ACTIVE"
                                if (isTrialOrActive) {
                                    // Only SUBSCRIPTION_STATE_ACTIVE counts as success; for
                                    // example SUBSCRIPTION_STATE_ON_HOLD is passed to onComplete
                                    // as its state name.
                                    onComplete(null)
                                } else {
                                    onComplete(currentUserSubscriptionInfo.subscriptionState)
                                }
                            },
                            onError = {
                                trackSubscriptionError(
                                    mContext = mContext,
                                    paymentMethod = paymentType.name,
                                    paymentGateway = payment.name,
                                    errorMessage = "get user subscription state error :: ${it.errorCode} :: ${it.errorMessage}"
                                )
                                onComplete(it.errorMessage)
                            }
                        )
                    }else{
                        trackSubscriptionError(
                            mContext = mContext,
                            paymentMethod = paymentType.name,
                            paymentGateway = paymentGateway?.name,
                            errorMessage = "Payment gateway not initialized"
                        )
                        // A missing gateway is reported with the purchase_not_allowed string, not
                        // with a state name.
                        onComplete(mContext.getString(R.string.purchase_not_allowed))
                    }
                }else{
                    // With no stored id, a general status check is made and any successful reply
                    // completes with null, whatever state it carries.
                    val repository = billingRepository
                    repository.checkSubscriptionStatus(
                        mContext,
                        onSuccess = { it ->
                            if(it?.subscriptionState != null){
                                // The result may be null; the safe call skips tagging the gateway,
                                // and the null is then saved as the user's plan info.
                                it.gateway = paymentGateway?.name
                            }
                            val userData = getLoggedInUserData()
                            if (userData != null) {
                                userData.subscriptionPlanInfo = it
                                saveDataToPreference(userData)
                            }
                            Logger.log(
                                "USER UPDATED AFTER STATE $it",
                                "SUBSCRIPTION"
                            )
                            onComplete(null)
                        },
                        onError = {
                            trackSubscriptionError(
                                mContext = mContext,
                                paymentMethod = paymentType.name,
                                paymentGateway = paymentGateway?.name,
                                errorMessage = "get user subscription state error :: ${it.errorCode} :: ${it.errorMessage}"
                            )
                            onComplete(it.errorMessage)
                        },
                        isCheckForRenewCase = false
                    )
                }
            } else {
                // No network: the attempt is tracked and the caller gets the no-internet string.
                trackSubscriptionError(
                    mContext = mContext,
                    paymentMethod = paymentType.name,
                    paymentGateway = paymentGateway?.name,
                    errorMessage = "get user subscription state no internet"
                )
                // The text is the same one startSubscriptionPurchase shows, so both paths give one
                // message.
                onComplete(mContext.getString(R.string.connect_to_internet_to_purchase))
            }
        } else {
            // Unregistered users complete with null straight away, with no network call and no
            // saved state.
            onComplete(null)
        }
    }

    /**
     * Re-checks a payment started here whose subscription id is stored (the payment app has
     * returned); only the gateway's answer for that id can report it as gone through.
     */
    fun refreshPaymentStatus(mContext: Context) {
        // With no gateway or no stored subscription id there is no payment to check, so
        // pendingPaymentState fires and subscriptionStateEvent does not.
        if (paymentGateway == null || EncryptedPrefs.getString("takenSubscriptionId", null) == null) {
            pendingPaymentState.setValue(true)
        } else fetchUserSubscriptionState(mContext) { subscriptionStateEvent.setValue(it) }
    }

    /**
     * Starts Google Play billing only when the store returned plans; the plan check runs as a
     * coroutine tied to this view model's lifetime.
     */
    fun startGooglePlayBilling(mContext: Context, productDetailsList: ArrayList<Any?>, selectedOfferId: String?, onSuccess: (Any) -> Unit, onFailure: (String) -> Unit) {
        // If there are no plans available from Playstore then billing cannot be started
        if (productDetailsList.isNotEmpty()) {
            // Bundles the chosen offer id, this view model, the context and both callbacks for the
            // coroutine to report through.
            val analyticsHelper = AnalyticsParamsHelper(
                selectedOfferId, this, mContext, onSuccess, onFailure
            )

            // Dispatchers.Default keeps the plan check off the main thread; viewModelScope cancels
            // it when the view model is cleared.
            viewModelScope.launch(Dispatchers.Default) {
                // filterIsInstance keeps only ProductDetails entries, so other items in the
                // untyped list are dropped silently.
                GooglePlayPlanCheckCoroutine(
                    productDetailsList.filterIsInstance<ProductDetails>(),
                    this@SubscriptionViewModel,
                    analyticsHelper
                ).run(this)
            }
        } else {
            // An empty list is tracked as an unsuccessful subscription and the caller gets the
            // generic error string.
            trackSubscriptionNotSuccess(mContext, null, null, "Google Billing has no plan", true)
            onFailure(mContext.getString(R.string.something_went_wrong))
        }
    }

    /**
     * Restores screen arguments and returns true only when both a bundle and a selected plan
     * ("data") are present.
     */
    fun restoreFromBundle(bundle: Bundle?): Boolean {
        // Runs before the null checks, so source can be restored even when the method returns
        // false; a name that is not a ContentSource throws IllegalArgumentException.
        bundle?.getString("source")?.let { source = ContentSource.valueOf(it) }
        // API 33 and up use the typed getParcelable overload; older versions read an untyped
        // Parcelable and cast it, giving null on a type mismatch.
        val currentSelectedSubscriptionData: SubscriptionListItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable("data", SubscriptionListItem::class.java)
        } else bundle?.getParcelable<Parcelable>("data") as? SubscriptionListItem

        if (bundle == null || currentSelectedSubscriptionData == null) return false
        // Only the plan is required; parent song data, the offer and the upgrade plan are
        // optional.
        selectedPlan = currentSelectedSubscriptionData

        val sharedData: SongDataClicked? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("parentData", SongDataClicked::class.java)
        } else bundle.getParcelable<Parcelable>("parentData") as? SongDataClicked

        // Optional values are only assigned when present, so a bundle without them keeps values
        // already held.
        sharedData?.let {
            parentSongData = sharedData
        }

        // "arg2" carries the offer and "arg1" below the plan being upgraded.
        val offerData: OfferDetails? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("arg2", OfferDetails::class.java)
        } else bundle.getParcelable<Parcelable>("arg2") as? OfferDetails

        offerData?.let {
            offerDetails = offerData
        }

        val upgradePlanBundle: SubscriptionItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("arg1", SubscriptionItem::class.java)
        } else bundle.getParcelable<Parcelable>("arg1") as? SubscriptionItem

        upgradePlanBundle?.let {
            upgradePlan = upgradePlanBundle
        }

        return true
    }

    /**
     * The single test for whether an offer is applied; amounts, offer ids and the PhonePe workflow
     * all depend on it.
     */
    fun hasOfferApplied(): Boolean {
        return offerDetails != null
    }

    /**
     * Returns whatever isUpiSupported holds when getAppsWhichSupportUpi returns: true only if the
     * callback has already run with a non-empty app list.
     */
    fun isUpiSupported(mContext: Context, priceInString: String?): Boolean {
        var isUpiSupported = false
        BaseRazorpay.getAppsWhichSupportUpi(
            mContext,
            RzpUpiSupportedAppsCallback { apps ->
                isUpiSupported = !apps.isNullOrEmpty()
            }
        )
        return isUpiSupported
    }

    fun trackSubscriptionEvent(
        mContext: Context,
        isAutoRenewal: Boolean
    ) {
        // Sends the purchase event with the current plan, offer, payment choices and source; a
        // missing end date is sent as an empty string.
        trackSubscriptionPurchase(
            mContext = mContext,
            coupon = getOfferTitle(),
            subscribed = isAutoRenewal,
            audioData = parentSongData?.audioList?.get(0),
            title = parentSongData?.parentName,
            planName = getPlanName(),
            planAmount = getAmountText(),
            paymentType = paymentType,
            paymentGateway = paymentGateway,
            expiryDate = getSubscriptionEndDate().orEmpty(),
            source = source
        )
    }

    /**
     * Records a Google Play purchase on the backend, posting the returned subscription id to
     * subscriptionIdLiveData or the error to errorLiveData.
     */
    fun createGooglePlaySubscription(mContext: Context) {
        val appsFlyerUniqueId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext).orEmpty()
        if (NetworkUtils.isNetworkConnected(context = mContext)) {
            // amountCharged is the promo floor text when an offer is applied, else the plan
            // amount, parsed to a Float.
            val googlePlayReq = GooglePlaySubscriptionRequest(
                appsflyerId = appsFlyerUniqueId,
                ipAddress = NetworkUtils.localIpv6Address(),
                amountCharged = getAmountText().toFloat(),
                offerVisibility = offerDetails?.offerVisibility,
                offerId = getOfferId(),
                promoCode = getOfferTitle(),
                basePlanId = getSubscriptionId()
            )
            val onSuccess: (SubscriptionIdRequestModel) -> Unit = {
                subscriptionIdLiveData.value = it.subscriptionId
            }
            val onError: (ErrorBody) -> Unit = {
                errorLiveData.value = it.errorMessage
            }
            // The request runs on the IO scheduler and its callbacks on the main thread, so
            // LiveData values are set directly with value.
            RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/")
                .create(SubscriptionService::class.java)
                .createGooglePlaySubscription(googlePlayReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> handleApiResponse(response, onSuccess, onError, mContext) },
                    { throwable -> handleApiError(throwable, onError, mContext) }
                )
        } else {
            errorLiveData.value = mContext.getString(R.string.connect_to_internet_to_purchase)
        }
    }

    /**
     * Builds and sends a PhonePe UPI subscription request, posting the response or an error text
     * to the PhonePe LiveData fields.
     */
    fun createPhonePeSubscription(mContext: Context, isCardNumberCollected: Boolean) {
        val hasInternet = NetworkUtils.isNetworkConnected(context = mContext)
        if (hasInternet) {
            // An applied offer or no collected card number selects TRANSACTION; PENNY_DROP is used
            // only with no offer and a collected card number.
            val authWorkflowType = when {
                hasOfferApplied() || !isCardNumberCollected -> "TRANSACTION"
                else -> "PENNY_DROP"
            }
            // The whole-number plan amount times 100, so a 199 plan is sent as 19900.
            val amountInt = (getSubscriptionAmount() * 100)
            val intervalLabel = getIntervalLabel()
            // Defaults to 1 when no plan or count is set.
            val intervalCount = selectedPlan?.razorPayTotalCount ?: 1
            // Installed PhonePe app version, or -1 when it is not installed
            val versionCode = try {
                val packageInfo = mContext.packageManager.getPackageInfo(
                    "com.phonepe.app",
                    PackageManager.GET_ACTIVITIES
                )
                // API 28 and up expose the long version code; older versions widen the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.logEvent("failed to get package info for package name = {com.phonepe.app}," +
                        " exception message = ${e.message}")
                -1L
            }
            val deviceContext = PhonePeDeviceContext(
                phonePeVersionCode = versionCode
            )
            val subscriptionDetails = PhonePeSubscriptionDetails(
                authWorkflowType = authWorkflowType,
                amount = amountInt,
                frequency = intervalLabel,
                recurringCount = intervalCount,
                deviceContext = deviceContext
            )
            // Null when there is no promo amount; for example 149.0 becomes 14900 and is sent as
            // offerAmount.
            val promoAmount = selectedPlan?.promoRecurringAmount?.times(100)?.toInt()
            val userId = EncryptedPrefs.getUserId()
            val appsFlyerUniqueId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext).orEmpty()
            val subscriptionId = getSubscriptionId()
            val offerId = getOfferId()
            val offerVisibility = offerDetails?.offerVisibility
            val offerTitle = getOfferTitle()
            // Worked cases: with an offer and promo 149.5, floor() text is parsed, giving 149.0;
            // without an offer but a trial allowed, 0.0; otherwise the plan amount, such as 199.0.
            val finalPrice = when {
                hasOfferApplied() -> {
                    selectedPlan?.promoRecurringAmount?.floor()?.toFloat()
                        ?: getSubscriptionAmount().toFloat()
                }
                isTrialAllowedToUser() -> {
                    0.0f
                }
                else -> {
                    getSubscriptionAmount().toFloat()
                }
            }
            // Requires paymentType to have been set, since paymentMethod is only assigned by its
            // delegate.
            val paymentMethodLowercaseText = paymentMethod.name.lowercase(Locale.getDefault())
            val paymentTypeName = paymentType.name
            val clientIp = NetworkUtils.localIpv6Address()
            // The same notes fields the Razorpay request sends, except version, plus the amount
            // actually charged.
            val notes = Notes(
                userId = userId,
                appsflyerId = appsFlyerUniqueId,
                basePlanId = subscriptionId,
                promoCode = offerTitle,
                offerId = offerId,
                offerVisibility = offerVisibility,
                amountCharged = finalPrice,
                paymentMethod = paymentMethodLowercaseText,
                paymentType = paymentTypeName,
                deviceOS = "ANDROID",
                ipAddress = clientIp
            )
            // The current paymentType must define a package name. A type without one throws here,
            // before any request is sent.
            val upiInstrumentType = paymentType.packageName!!
            // The instrument's device context carries only the OS, unlike the subscription's
            // context, which carries the PhonePe version code.
            val upiDeviceContext = PhonePeDeviceContext(
                deviceOS = "ANDROID"
            )
            val paymentInstrument = PaymentInstrument(
                type = "UPI_INTENT",
                targetApp = upiInstrumentType,
                deviceContext = upiDeviceContext
            )
            val request = PhonePeSubscriptionRequest(
                subscription = subscriptionDetails,
                offerAmount = promoAmount,
                notes = notes,
                paymentInstrument = paymentInstrument
            )
            // Stores the response before analytics and LiveData so later reads of phonePeResponse
            // see it.
            val onSuccess: (PhonePeCreateSubscriptionResponse) -> Unit = {
                phonePeResponse = it
                trackPaymentGatewayInitiated(
                    mContext = mContext,
                    paymentType = paymentType.name,
                    paymentGateway = paymentGateway?.name,
                    planName = getPlanName(),
                    planAmount = getSubscriptionAmount(),
                    coupon = getOfferTitle(),
                    title = parentSongData?.parentName,
                    name = getAudioName(),
                    genre = getSecondaryGenre()
                )
                phonePeResponseLiveData.value = phonePeResponse
            }
            // The raw error message is logged, tracked with a prefix and shown through
            // phonePeErrorLiveData.
            val onError: (ErrorBody) -> Unit = {
                Logger.logEvent(it.errorMessage)
                trackSubscriptionError(
                    mContext = mContext,
                    paymentMethod = paymentType.name,
                    paymentGateway = paymentGateway?.name,
                    errorMessage = "PhonePe subscription creation error :: " + it.errorMessage
                )
                phonePeErrorLiveData.value = it.errorMessage
            }
            RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/")
                .create(SubscriptionService::class.java)
                .createPhonePeSubscription(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> handleApiResponse(response, onSuccess, onError, mContext) },
                    { throwable -> handleApiError(throwable, onError, mContext) }
                )
        } else {
            // No network: no request is built, and the user gets the no-internet string.
            trackSubscriptionError(
                mContext = mContext,
                paymentMethod = paymentType.name,
                paymentGateway = paymentGateway?.name,
                errorMessage = "PhonePe subscription creation error :: NO internet"
            )
            phonePeErrorLiveData.value = mContext.getString(R.string.connect_to_internet_to_purchase)
        }
    }

    /**
     * Marks the stored user active right away, sends an upgrade event when a previous plan is
     * known, then always sends the purchase event.
     */
    fun onSubscriptionUpgraded(mContext: Context, isAutoRenewal: Boolean) {
        val userData = getLoggedInUserData()
        if (userData != null) {
            // The saved plan info is replaced by a fresh object holding only the active state,
            // dropping earlier fields such as the gateway.
            userData.subscriptionPlanInfo = UserSubscriptionInfo("SUBSCRIPTION_STATE_ACTIVE")
            saveDataToPreference(userData)
        }
        // Skipped when upgradePlan is null, so a fresh purchase sends only the event from
        // trackSubscriptionEvent.
        upgradePlan?.let { upgradePlan ->
            val oldPlanData = SubscriptionUpgradeAnalyticsData(upgradePlan.planName, upgradePlan.recurringAmount)
            val newPlanData = SubscriptionUpgradeAnalyticsData(getPlanName(), getSubscriptionAmount())

            // Report the "subscription_updated" event to every analytics backend
            val eventMap = HashMap<String, Any>()
            eventMap["old_plan"] = oldPlanData.planName
            eventMap["old_plan_price"] = oldPlanData.recurringAmount
            eventMap["plan"] = newPlanData.planName
            eventMap["plan_price"] = newPlanData.recurringAmount
            eventMap["in_app"] = true
            EventTracker.trackEventWithMap(mContext, "subscription_updated", eventMap)

            val eventBundle = Bundle()
            eventBundle.putString("old_plan", oldPlanData.planName)
            eventBundle.putInt("old_plan_price", oldPlanData.recurringAmount)
            eventBundle.putString("plan", newPlanData.planName)
            eventBundle.putInt("plan_price", newPlanData.recurringAmount)
            eventBundle.putBoolean("in_app", true)
            FirebaseEventLogger.logFirebaseEvent(eventBundle, "subscription_updated")
            FacebookEventLogger.logFacebookEvent(mContext, eventBundle, "subscription_updated")

            val eventJson = JSONObject()
            eventJson.put("old_plan", oldPlanData.planName)
            eventJson.put("old_plan_price", oldPlanData.recurringAmount)
            eventJson.put("plan", newPlanData.planName)
            eventJson.put("plan_price", newPlanData.recurringAmount)
            eventJson.put("in_app", true)
            val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
            // Ties the event to the stored user id only for registered users; otherwise it is
            // tracked without that identify call.
            if (isUserRegistered()) {
                tracker.identify(EncryptedPrefs.getUserId(), true)
            }
            tracker.track("subscription_updated", eventJson)
        }
        trackSubscriptionEvent(mContext, isAutoRenewal)
    }

    /**
     * Plan id, or an empty string when no plan is chosen; sent as basePlanId in every request.
     */
    fun getSubscriptionId(): String {
        return selectedPlan?.id ?: ""
    }

    /**
     * A trial-eligible user without an offer sees the free-trial text; in every other case the
     * amount and interval are shown.
     */
    fun getPlanPriceText(mContext: Context): String {
        return if (isTrialAllowedToUser()) {
            if (hasOfferApplied()) {
                mContext.getString(R.string.plan_price_with_interval, getAmountText(), getIntervalLabel())
            } else {
                mContext.getString(R.string.start_free_trial)
            }
        } else {
            mContext.getString(R.string.plan_price_with_interval, getAmountText(), getIntervalLabel())
        }
    }

    /**
     * Builds the Razorpay request from the selected plan and offer, falling back to an empty plan
     * id and a count of 1.
     */
    fun buildRazorPayRequest(context: Context): RazorPaySubscriptionRequest {
        val razorPayId = selectedPlan?.razorPayId ?: ""
        val totalCount = selectedPlan?.razorPayTotalCount ?: 1
        val offerIdForRequest = getOfferId()
        val notes = Notes(
            userId = EncryptedPrefs.getUserId(),
            appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context).orEmpty(),
            basePlanId = getSubscriptionId(),
            offerId = getOfferId(),
            offerVisibility = offerDetails?.offerVisibility,
            promoCode = getOfferTitle(),
            amountCharged = getAmountText().toFloat(),
            paymentMethod = paymentMethod.name.lowercase(Locale.getDefault()),
            paymentType = paymentType.name,
            deviceOS = "ANDROID",
            ipAddress = NetworkUtils.localIpv6Address(),
            version = "1.0"
        )
        // The offer id follows the current gateway through getOfferId, so it is null unless the
        // gateway is RAZORPAY or GOOGLE_PLAY.
        val request = RazorPaySubscriptionRequest(razorPayId, totalCount, offerIdForRequest, notes)
        Logger.log("SUBSCRIPTION REQUEST $request", "RAZORPAY")
        return request
    }

    fun getOfferTitle(): String? {
        return offerDetails?.offerTitle
    }

    /**
     * Each gateway has its own offer id; any other or missing gateway gets null even when an offer
     * is applied.
     */
    fun getOfferId(): String? {
        val offerDetails = offerDetails ?: return null
        return when (paymentGateway) {
            PaymentGateway.GOOGLE_PLAY -> offerDetails.gplayOfferId
            PaymentGateway.RAZORPAY -> offerDetails.razorpayOfferId
            else -> {
                null
            }
        }
    }

    /**
     * Only 1, 3 and 12 have labels: 3 gives "Quarterly", while for example 6 gives an empty
     * string.
     */
    fun getIntervalLabel(): String {
        val count = getIntervalCount()
        val intervalType = when (count) {
            1 -> "Monthly"
            3 -> "Quarterly"
            12 -> "Yearly"
            else -> ""
        }
        return intervalType
    }

    /**
     * Defaults to 1 with no plan or interval, which yields "Monthly".
     */
    fun getIntervalCount(): Int {
        return selectedPlan?.intervals ?: 1
    }

    fun getPlanName(): String {
        return selectedPlan?.planName ?: ""
    }

    /**
     * With an offer, the promo amount's floor() text is used, falling back to the plan amount when
     * there is no promo amount.
     */
    fun getAmountText(): String {
        return if (hasOfferApplied()) {
            selectedPlan?.promoRecurringAmount?.floor() ?: getSubscriptionAmount().toString()
        } else getSubscriptionAmount().toString()
    }

    fun getAudioName(): String? {
        // Both helpers read only the first audio item of the parent song data.
        return parentSongData?.audioList?.get(0)?.name
    }

    fun getSecondaryGenre(): String? {
        return parentSongData?.audioList?.get(0)?.secondaryGenre
    }

    /**
     * Builds the charge line and styles its first word, up to the first space, with size, typeface
     * style and the green colour.
     */
    fun buildChargeDescription(mContext: Context): SpannableString {
        val amountToPay = mContext.getString(R.string.charge_description, getAmountText())
        val intervalCount = getIntervalCount()
        // Plural form chosen by the interval count, for example 3 gives the "months" form in
        // "every 3 months".
        val monthText = mContext.resources.getQuantityString(
            R.plurals.month,
            getIntervalCount(),
            getIntervalCount()
        )
        val intervalLabel = getIntervalLabel()
        val description = "$amountToPay will be charged every $intervalCount $monthText.\nAuto Renews $intervalLabel. Cancel Anytime."
        val string = SpannableString(description)
        val myTypeface = getTypeface(R.font.inter_regular, mContext)
        var index = -1

        // Finds the first space, which ends the first word of the charge text; the spans below
        // cover 0 up to that index.
        for (i in string.indices) {
            if (string[i] == ' ') {
                index = i
                break
            }
        }
        Logger.log(index.toString(), "INDEX")
        // If the typeface cannot be loaded, size and style are skipped but the colour span is
        // still applied.
        if (myTypeface != null) {
            val customSize = getDimensionPixel(R.dimen.text_20, mContext)
            string.setSpan(AbsoluteSizeSpan(customSize), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val newStyle = myTypeface.style
            string.setSpan(StyleSpan(newStyle), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val primaryColor = ContextCompat.getColor(mContext, R.color.green5)
        string.setSpan(ForegroundColorSpan(primaryColor), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return string
    }

    /**
     * Loads subscription dates into subscriptionDates, reporting errors and the no-internet case
     * through subscriptionErrorLiveData.
     */
    fun fetchSubscriptionDates(mContext: Context) {
        if (NetworkUtils.isNetworkConnected(context = mContext)) {
            // Interval count and offer state are read before the request, so later plan or offer
            // changes do not affect the callback.
            val recurringCount = getIntervalCount()
            val hasOfferApplied = hasOfferApplied()
            val onSuccess: (SubscriptionDates) -> Unit = {
                subscriptionDates = it
                subscriptionErrorLiveData.value = null
            }
            val onError: (ErrorBody) -> Unit = {
                Logger.logEvent(it.errorMessage)
                trackSubscriptionError(
                    mContext = mContext,
                    paymentMethod = null,
                    paymentGateway = null,
                    errorMessage = "Subscription dates error"
                )
                subscriptionErrorLiveData.value = it.errorMessage
            }
            RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/")
                .create(SubscriptionService::class.java)
                .getSubscriptionDates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> SubscriptionDatesCallback(hasOfferApplied, recurringCount, onSuccess).invoke(response) },
                    { throwable -> handleApiError(throwable, onError, mContext) }
                )
        } else {
            subscriptionErrorLiveData.value = mContext.getString(R.string.connect_to_internet_to_purchase)
        }
    }
}
