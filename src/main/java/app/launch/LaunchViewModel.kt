/*
 * Decides where the launch screen goes and prepares app data on the way. syncSubscription applies
 * a pending purchase and ends in checkAppVersion on every path except exhausted retries.
 * checkAppVersion refreshes station categories and directory types, posts an update decision and
 * stores access keys. routeAfterLogin picks home, onboarding or login from stored login flags and
 * a Firestore settings document. Results never return to callers; they reach the UI only through
 * the LiveData fields, and deep-link data travels as Intent extras.
 */
package app.launch

import app.analytics.initAppsFlyer
import app.analytics.MixpanelTracker
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import login.FailureDispatcher
import app.sharing.CallbackSuccessListener
import com.clevertap.android.sdk.CleverTapAPI
import com.network.eight.R
import com.network.eight.model.AppVersionResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.SongDynamicLinkData
import com.network.eight.model.SubscriptionPlanLinkData
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.login.LoginStartActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.callbacks.DispatchLambda
import network.ApiService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.model.stats.AppPreferences
import repository.AppVersionRepository
import app.callbacks4.ErrorHandler3
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseDispatcher
import app.callbacks4.SubscriptionRepository
import app.callbacks4.TaskCompleteListener
import app.callbacks4.TransformingConsumer
import app.core.AppSession
import app.core.AppUpdateType
import app.core.DeepLinkType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.PaymentGateway
import app.core.SingleLiveEvent

/**
 * appContext is a public val because the helper classes in this package reach the database through
 * viewModel.appContext.
 */
class LaunchViewModel(val appContext: Application) : AndroidViewModel(appContext) {
    val appVersionRepository by lazy { AppVersionRepository() }
    val subscriptionRepository by lazy { SubscriptionRepository() }
    val signInEvent by lazy { MutableLiveData<Intent>() }
    /**
     * Every navigation result is posted here as a ready-built Intent, with any deep-link extras
     * already attached.
     */
    val navigationEvent by lazy { MutableLiveData<Intent>() }
    val messageEvent by lazy { MutableLiveData<String>() }
    /**
     * Receives IMMEDIATE, FLEXIBLE or NOT_AVAILABLE, from checkAppVersion's success, error and
     * offline paths.
     */
    val updateEvent by lazy { MutableLiveData<AppUpdateType>() }
    val errorEvent by lazy { MutableLiveData<ErrorBody>() }
    /**
     * Starts at 1 and is raised after each subscription retry in syncSubscription, so together
     * with the limit of 3 there, at most three retries run before the error is posted.
     */
    var retryCount = 1
    val eventLiveData by lazy { SingleLiveEvent<Any>() }

    /**
     * Deep-link data must match its type: SONG needs a SongDynamicLinkData and every other type
     * a String, or the cast throws ClassCastException. A null type adds no extras.
     */
    private fun navigateToHome(
        deeplinkData: Any?,
        deepLinkType: DeepLinkType?
    ) {
        val homeActivity = Intent(appContext, HomeActivity::class.java)
        deepLinkType?.let {
            when (it) {
                DeepLinkType.SONG -> {
                    homeActivity.putExtra(
                        "deepLinkData",
                        deeplinkData as SongDynamicLinkData
                    )
                }
                else -> {
                    homeActivity.putExtra(
                        "deepLinkData",
                        deeplinkData as String
                    )
                }
            }
            // The type is stored under deepLinkType alongside the data; with a null type neither
            // extra is added.
            homeActivity.putExtra("deepLinkType", it)
        }
        // Before navigating home, AppsFlyer is initialised, the Mixpanel profile is synced, and
        // CleverTap gets push and WhatsApp message flags set to true. getDefaultInstance can
        // return null, in which case the profile push is skipped.
        initAppsFlyer(appContext)
        MixpanelTracker.syncUserProfile(appContext)
        val map: HashMap<String, Any> = hashMapOf(
            "MSG-push" to true,
            "MSG-whatsapp" to true
        )
        CleverTapAPI.getDefaultInstance(appContext)?.pushProfile(map)
        // postValue lets this run from any thread, including Firebase Task and Rx callbacks; the
        // value is delivered on the main thread later.
        navigationEvent.postValue(homeActivity)
    }

    /**
     * Follows the same cast rules as navigateToHome, plus SUBSCRIPTION_PLAN, which requires a
     * SubscriptionPlanLinkData. None of the analytics or messaging setup runs on this path.
     */
    private fun navigateToLogin(
        deeplinkData: Any?,
        deepLinkType: DeepLinkType?
    ) {
        val loginActivity = Intent(appContext, LoginStartActivity::class.java)
        deepLinkType?.let {
            when (it) {
                DeepLinkType.SUBSCRIPTION_PLAN -> {
                    loginActivity.putExtra(
                        "deepLinkData",
                        deeplinkData as SubscriptionPlanLinkData
                    )
                }
                DeepLinkType.SONG -> {
                    loginActivity.putExtra(
                        "deepLinkData",
                        deeplinkData as SongDynamicLinkData
                    )
                }
                else -> {
                    loginActivity.putExtra(
                        "deepLinkData",
                        deeplinkData as String
                    )
                }
            }
            loginActivity.putExtra("deepLinkType", it)
        }
        navigationEvent.postValue(loginActivity)
    }

    /**
     * A stored isUserLoggedIn flag sends the user to home if registered, or to onboarding
     * otherwise, each carrying the deep link. Without that flag, the decision waits on the
     * login_start settings document.
     */
    fun routeAfterLogin(
        deeplinkData: Any?,
        deepLinkType: DeepLinkType?
    ) {
        if (EncryptedPrefs.getBoolean("isUserLoggedIn")) {
            val intent = if (AppPreferences.instance.getBoolean(
                    "isUserRegistered", false
                )
            ) {
                Intent(appContext, HomeActivity::class.java)
            } else {
                Intent(appContext, OnBoardingActivity::class.java)
            }
            // Uses the same type-to-class casts as navigateToLogin; a data object that does not
            // match its type throws ClassCastException.
            deepLinkType?.let {
                when (it) {
                    DeepLinkType.SUBSCRIPTION_PLAN -> {
                        intent.putExtra(
                            "deepLinkData",
                            deeplinkData as SubscriptionPlanLinkData
                        )
                    }
                    DeepLinkType.SONG -> {
                        intent.putExtra(
                            "deepLinkData",
                            deeplinkData as SongDynamicLinkData
                        )
                    }
                    else -> {
                        intent.putExtra(
                            "deepLinkData",
                            deeplinkData as String
                        )
                    }
                }
                intent.putExtra("deepLinkType", it)
            }
            // Only AppsFlyer is initialised here, not the Mixpanel or CleverTap steps that
            // navigateToHome runs.
            initAppsFlyer(appContext)
            navigationEvent.postValue(intent)
        } else {
            Logger2.logWithTag("USER IS NOT LOGGED IN", "LOGIN")
            // proceed: go straight to the login screen; message: error text to show instead
            val action: (Boolean, String?) -> Unit = { proceed, message ->
                Logger2.logWithTag("$proceed :: $message", "LOGIN")
                if (message == null) {
                    // Example: (true, null) opens login, and (false, null) goes on to check for a
                    // stored userId. Any non-null message is shown, and nothing navigates.
                    if (proceed) {
                        navigateToLogin(deeplinkData, deepLinkType)
                    } else {
                        // With no stored userId, a user flagged isLoggedOutUser goes to login.
                        // Everyone else gets an anonymous Firebase sign-in whose completion is
                        // handed the callback that opens home.
                        if (EncryptedPrefs.getString("userId", "").isNullOrEmpty()) {
                            if (EncryptedPrefs.getBoolean("isLoggedOutUser")) {
                                navigateToLogin(deeplinkData, deepLinkType)
                            } else {
                                val callback: () -> Unit =
                                     { navigateToHome(deeplinkData, deepLinkType) }
                                // Anonymous sign-in needs the network; offline, only a
                                // server-connection message is posted and no navigation happens.
                                if (NetworkUtils.isNetworkConnected(appContext)) {
                                    Logger2.logWithTag("LOGGING IN USER ANONYMOUSLY", "LOGIN")
                                    (FirebaseAuth.getInstance().signInAnonymously() as com.google.android.gms.tasks.Task<Any?>).addOnCompleteListener(
                                        TaskCompleteListener(1,this, callback)
                                    )
                                } else {
                                    messageEvent.postValue(appContext.getString(R.string.failed_to_connect_to_server))
                                }
                            }
                        } else {
                            // A non-empty stored userId skips sign-in entirely and opens home
                            // straight away.
                            Logger2.logWithTag("USER ALREADY LOGGED IN ANONYMOUSLY " + EncryptedPrefs.getString("userId", ""), "LOGIN")
                            navigateToHome(deeplinkData, deepLinkType)
                        }
                    }
                } else {
                    // Assigning value directly, unlike postValue elsewhere, requires this lambda
                    // to be running on the main thread when it reaches this branch.
                    messageEvent.value = message
                }
            }
            // Online, the login_start document in the settings collection is read, and both the
            // success and failure listeners are given action. Offline, action is called at once
            // with an internet-connection message, so only the message branch runs.
            if (NetworkUtils.isNetworkConnected(appContext)) {
                AppSession.firestore.collection("settings")
                    .document("login_start").get()
                    .addOnSuccessListener(
                        CallbackSuccessListener(
                            6,
                            DispatchLambda(
                                17,
                                action,
                                this
                            )
                        )
                    )
                    .addOnFailureListener(FailureDispatcher(this, action, 2))
            } else {
                action(
                    false,
                    appContext.getString(R.string.failed_to_connect_to_internet)
                )
            }
        }
    }

    /**
     * Applies a subscription bought earlier, identified by takenSubscriptionId and
     * takenPaymentGateway in EncryptedPrefs, then checks the app version. An unregistered user, no
     * network, or either key missing each skip straight to checkAppVersion.
     */
    fun syncSubscription() {
        if (isUserRegistered()) {
            if (NetworkUtils.isNetworkConnected(appContext)) {
                val subscriptionId: String? = EncryptedPrefs.getString("takenSubscriptionId", null);
                if (subscriptionId != null) {
                    val subscriptionGateway: String? = EncryptedPrefs.getString("takenPaymentGateway", null);
                    if (subscriptionGateway != null)  {
                        // valueOf throws IllegalArgumentException if the stored name matches no
                        // PaymentGateway constant.
                        val gateway: PaymentGateway = PaymentGateway.valueOf(subscriptionGateway);
                        // The gateway name is recorded only when the plan has a state, and the
                        // logged-in user's saved data is updated if present. Both pending keys are
                        // then removed, so the next call finds no subscriptionId and does not
                        // fetch again.
                        val successAction: (UserSubscriptionInfo) -> Unit = { subscriptionInfo ->
                            if (subscriptionInfo.subscriptionState != null) {
                                subscriptionInfo.gateway = subscriptionGateway
                            }
                            getLoggedInUserData()?.let {
                                it.subscriptionPlanInfo = subscriptionInfo
                                saveDataToPreference(it)
                            }
                            EncryptedPrefs.remove("takenSubscriptionId")
                            EncryptedPrefs.remove("takenPaymentGateway")
                            checkAppVersion()
                        }
                        val errorAction: (ErrorBody) -> Unit = { error ->
                            when {
                                // Codes 400 and 500 to 509 are not retried; the launch moves on to
                                // the version check without applying the subscription.
                                error.errorCode == 400 -> {
                                    checkAppVersion()
                                }
                                error.errorCode in 500..509 -> {
                                    checkAppVersion()
                                }
                                // Retry the sync a limited number of times before reporting the error
                                retryCount <= 3 -> {
                                    // Example: retryCount reads 1, 2 and 3 on the first three
                                    // other errors, so each triggers another sync; on the fourth
                                    // it reads 4 and the error is posted instead. The count rises
                                    // after syncSubscription returns, not before its request
                                    // starts.
                                    syncSubscription()
                                    retryCount++
                                }
                                else -> {
                                    // No version check follows this branch, so the launch flow
                                    // stops at the error event.
                                    errorEvent.postValue(error)
                                }
                            }
                        }
                        subscriptionRepository.fetchSubscriptionInfo(
                            appContext, gateway, subscriptionId,
                            successAction, errorAction
                        )
                    } else {
                        checkAppVersion()
                    }
                } else {
                    checkAppVersion()
                }
            } else {
                checkAppVersion()
            }
        } else {
            checkAppVersion()
        }
    }

    /**
     * Fetches version info from the server. Success refreshes the cached tables, decides the
     * update type and stores the access keys. Errors and offline cases either let a registered
     * user continue with NOT_AVAILABLE or post an error.
     */
    fun checkAppVersion() {
        if (NetworkUtils.isNetworkConnected(appContext)) {
            val successAction: (AppVersionResponse) -> Unit = { responseData ->
                val stationCategory = responseData.stationCategory
                viewModelScope.launch(Dispatchers.IO) {
                    // Both database refreshes run on separate IO coroutines in viewModelScope, so
                    // they stay off the main-thread callback and are cancelled if the ViewModel is
                    // cleared. The update decision below does not wait for them.
                    InsertStationCategoriesCoroutine(
                        stationCategory, this@LaunchViewModel
                    ).run()
                }
                val eightDirectoryType = responseData.eightDirectoryType
                viewModelScope.launch(Dispatchers.IO) {
                    InsertEightDirectoryTypesJob(
                        eightDirectoryType, this@LaunchViewModel
                    )()
                }
                val minVersion = responseData.minVersion
                val latestVersion = responseData.version
                val forceUpdate = responseData.hardReset
                // 126 is the version code of this build
                val updateType = when {
                    // Example: minVersion 130 gives IMMEDIATE. minVersion 120 with version 127
                    // gives FLEXIBLE, or IMMEDIATE if hardReset is true. Version 126 or lower,
                    // with minVersion at most 126, gives NOT_AVAILABLE.
                    126 < minVersion -> AppUpdateType.IMMEDIATE
                    126 < latestVersion -> {
                        if (forceUpdate) {
                            AppUpdateType.IMMEDIATE
                        } else {
                            AppUpdateType.FLEXIBLE
                        }
                    }
                    else -> {
                        AppUpdateType.NOT_AVAILABLE
                    }
                }
                updateEvent.postValue(updateType)
                val amazonAccessKey: String = responseData.accessKey
                val amazonSecretKey: String = responseData.secretKey
                EncryptedPrefs.saveEncrypted(amazonAccessKey, "amazonAccess")
                EncryptedPrefs.saveEncrypted(amazonSecretKey, "amazonSecret")
            }
            val errorAction: (ErrorBody) -> Unit = { error ->
                when {
                    // Server errors 500 to 509 are tolerated for registered users, who proceed as
                    // if no update exists. Unregistered users, and every other error code, get
                    // errorEvent.
                    error.errorCode in 500..509 -> {
                        if (isUserRegistered()) {
                            updateEvent.postValue(AppUpdateType.NOT_AVAILABLE)
                        } else {
                            errorEvent.postValue(error)
                        }
                    }
                    else -> {
                        errorEvent.postValue(error)
                    }
                }
            }
            // A new Retrofit instance is built for each call. The request runs on an IO thread,
            // and results come back on the main thread.
            val apiService = RetrofitProvider().createRetrofit().create(ApiService::class.java)
            // Both actions are cast to (Any?) -> Unit to fit the consumer wrappers. The values
            // those wrappers pass must therefore be an AppVersionResponse and an ErrorBody
            // respectively, or invoking the lambda throws ClassCastException.
            apiService.getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        TransformingConsumer(ResponseDispatcher(successAction as (Any?) -> Unit, 6), 7),
                        ForwardingConsumer(
                            8,
                            ErrorHandler3(appContext, errorAction as (Any?) -> Unit, 7)
                        )
                )
        } else {
            // Offline follows the same rule as server errors: registered users continue with
            // NOT_AVAILABLE, and others get a server-connection error.
            if (isUserRegistered()) {
                updateEvent.postValue(AppUpdateType.NOT_AVAILABLE)
            } else {
                errorEvent.postValue(
                    ErrorBody(
                        errorMessage = appContext.getString(R.string.failed_to_connect_to_server)
                    )
                )
            }
        }
    }
}
