/*
 * Runs the login flows: an SMS code is sent and checked, a Google sign-in is checked by email, and
 * a Truecaller answer is handled, each leading to a Firebase sign-in and a backend login. Shared
 * state carries data between the steps: phoneNumber from sendOtp feeds verifyOtp and loginUser,
 * and registerRequestBody from the email check feeds loginUser's registration branch. A registered
 * user's token, ids and flags go to EncryptedPrefs and a "userLoggedIn" broadcast follows; an
 * unregistered one gets a "registerUser" broadcast or is registered directly. Errors reach the UI
 * as text in messageLiveData, and progress as loadingState.
 */
package login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.initAppsFlyer
import app.analytics.trackLogin
import app.api.service.NetworkUtils
import app.api.service.OtpService
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.callbacks4.TransformingConsumer
import app.callbacks4.UserApi
import app.core.EncryptedPrefs
import app.core.LoginType
import app.core.Logger2
import app.core.Logger2.showToast
import app.sharing.FcmTokenFetcher
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthCredential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.network.eight.R
import com.network.eight.model.CheckUserEmailExist
import com.network.eight.model.ColdStartUtils
import com.network.eight.model.ErrorBody
import com.network.eight.model.OtpRequest
import com.network.eight.model.OtpResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.TrueCallerUserInfo
import com.network.eight.model.UserEntity
import com.network.eight.model.UserLoginRequest
import com.network.eight.model.getUserSelectedRecommendationsBy
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal class LoginViewModel : ViewModel() {

    /**
     * Holds the number without the +91 prefix. sendOtp sets it and verifyOtp and loginUser read
     * it, so it must be set before a code is checked.
     */
    var phoneNumber: String? = null
    private val authRepository by lazy { UserApi() }
    private val firebaseAuth by lazy { FirebaseAuth.getInstance() }
    /**
     * sendOtp sets this to null, which observers still receive as a change.
     */
    internal val resultLiveData by lazy { MutableLiveData<Any>() }
    /**
     * Set with value on main-thread paths and with postValue inside Firebase and backend
     * callbacks.
     */
    internal val messageLiveData by lazy { MutableLiveData<String>() }
    internal val generalLiveData by lazy { MutableLiveData<Any>() }

    /**
     * Holds the profile to register with. checkUserEmailExists stores the Google profile here, and
     * loginUser reads it for login types other than ordinals 0 and 4.
     */
    var registerRequestBody: RegisterRequestBody? = null

    /** Any value moves the login screen from the phone number to the code step. */
    internal val verificationState: LiveData<Any> get() = resultLiveData

    /** True while a code is being sent or checked. */
    internal val loadingState by lazy { MutableLiveData<Boolean>() }

    internal fun getErrorData(): LiveData<String> = messageLiveData

    /** The number the code went to, without +91; the property's own getter keeps its JVM name. */
    @JvmName("phoneNumberOrEmpty")
    fun getPhoneNumber() = phoneNumber.orEmpty()

    /** The activity shows each message of this view model as a toast while it lives. */
    fun attachActivity(activity: AppCompatActivity) {
        // Each call adds a new observer tied to the activity's lifecycle, so attaching twice shows
        // every message twice.
        messageLiveData.observe(activity) { activity.showToast(Toast.LENGTH_LONG, it) }
    }

    private val otpService by lazy {
        // Built on first use and reused for sending and checking codes, whereas loginUser and
        // checkUserEmailExists build a new Retrofit on every call.
        RetrofitProvider().createRetrofit("https://service-one.backend.example/").create(OtpService::class.java)
    }

    /** Sends a code by SMS to the number (without +91); the number is kept for the verification. */
    fun sendOtp(context: Context, phone: String) {
        // Kept before the request so fullPhoneNumber and a later verifyOtp use it; "9876543210"
        // goes out as "+919876543210".
        phoneNumber = phone
        loadingState.value = true
        // The guest id from EncryptedPrefs goes along with the number.
        otpService.sendOtp(OtpRequest(fullPhoneNumber.orEmpty(), guestId = EncryptedPrefs.getUserId()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingState.value = false
                // The reply body is dropped; only the change of value, null here, signals that the
                // code was sent.
                resultLiveData.value = null
            }, { postError(context, it) })
    }

    /** Checks the code sent to the kept number; a match logs the user in as handleOtpResponse does. */
    fun verifyOtp(context: Context, otp: String) {
        loadingState.value = true
        // Uses the number kept by sendOtp, and sends an empty string if none was kept.
        otpService.verifyOtp(OtpRequest(fullPhoneNumber.orEmpty(), otp, EncryptedPrefs.getUserId()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingState.value = false
                // A matching code is handled like any other OTP answer and counts as a phone
                // login.
                handleOtpResponse(context, LoginType.Phone, it)
            }, { postError(context, it) })
    }

    /** The server's message, or the generic one when there is none. */
    private fun postError(context: Context, error: Throwable) {
        // Every send or verify failure is logged here, and the loading state ends before the
        // message is set.
        Logger2.logException(error)
        loadingState.value = false
        messageLiveData.value = NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), error).errorMessage
    }

    /** The account picked on Google's sign-in screen signs in through checkUserEmailExists. */
    fun handleGoogleSignInResult(context: Context, data: Intent?) {
        try {
            // getResult throws a failed sign-in as an ApiException, which the catch turns into the
            // generic message.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            // A missing id token becomes an empty string. A missing email makes
            // checkUserEmailExists post failed_to_fetch_email without sending a request.
            checkUserEmailExists(context, account.idToken.orEmpty(), RegisterRequestBody(account.givenName,
                account.familyName, email = account.email, avatar = account.photoUrl?.toString()))
        } catch (e: ApiException) {
            Logger2.logException(e)
            messageLiveData.value = context.getString(R.string.something_went_wrong)
        }
    }

    /** Opens the terms page in a browser app. */
    fun openTermsAndConditions(activity: Activity) {
        try {
            // The selector limits the choice to apps in the browser category, which open at the
            // terms URL.
            activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                .setData(Uri.parse("https://www.terms.example/terms-and-conditions")))
        } catch (e: ActivityNotFoundException) {
            // With no browser app installed, the exception is logged and a toast explains this
            // instead of the app crashing.
            Logger2.logException(e)
            activity.showToast(Toast.LENGTH_LONG, "Your device does not have a suitable app to open this link.")
        }
    }

    /**
     * Handles a verified OTP answer. A registered user signs in to Firebase with the returned
     * custom token, and the callbacks continue from there. An unregistered user is signed in,
     * upgraded from anonymous, or passed straight to loginUser, depending on the current Firebase
     * user.
     */
    internal fun handleOtpResponse(
        context: Context,
        loginType: LoginType,
        otpResponse: OtpResponse
    ) {
        Logger2.log("PROCESSING USER VERIFICATION", "LOGIN")
        // isRegistered picks the path, and both paths need a token in the answer.
        if (otpResponse.isRegistered) {
            val value = otpResponse.token?.let { token ->
                firebaseAuth.signInWithCustomToken(token).addOnSuccessListener(
                    TaskSuccessCallback(
                        ExistingUserLoginCallback(
                            this,
                            context,
                            loginType,
                            otpResponse
                        ), 0
                    )
                ).addOnFailureListener(FailureDispatcher(this, context, 0))
            }
            // value is null only when the answer carried no token, since the sign-in chain itself
            // returns a non-null Task.
            if (value == null) {
                messageLiveData.postValue(context.getString(R.string.something_went_wrong))
            }
        } else {
            val value = otpResponse.token?.let { token ->
                val currentUser = firebaseAuth.currentUser
                // There are three cases: an anonymous user, a signed-in permanent user, or no user
                // at all.
                if (currentUser != null) {
                    // Anonymous user is converted to a permanent user
                    if (currentUser.isAnonymous) {
                        Logger2.log("ANONYMOUS USER TO PERMANENT USER", "LOGIN")
                        val anonymousUser = firebaseAuth.currentUser
                        if (anonymousUser != null) {
                            // Captured before the custom-token sign-in replaces the current user,
                            // so CustomTokenLoginCallback still gets the anonymous id.
                            val currentAnonymousUserId = anonymousUser.uid
                            Logger2.log("CURRENT ANONYMOUS USER ID $currentAnonymousUserId", "LOGIN")
                            firebaseAuth.signInWithCustomToken(token).addOnSuccessListener(
                                TaskSuccessCallback(
                                    CustomTokenLoginCallback(this, context, loginType, currentAnonymousUserId), 1
                                )
                            ).addOnFailureListener(FailureDispatcher(this, context, 1))
                        } else {
                            Logger2.log("USER AUTH DATA IS NULL", "LOGIN")
                        }
                    } else {
                        // User is already signed in
                        val firebaseUserId = currentUser.uid
                        // No Firebase sign-in is needed here; the backend login uses the existing
                        // uid.
                        loginUser(context, firebaseUserId, loginType)
                    }
                } else {
                    // With no Firebase user, a plain custom-token sign-in runs and
                    // LoginFailureListener handles its failure.
                    firebaseAuth.signInWithCustomToken(token)
                        .addOnSuccessListener(TaskSuccessCallback(FirebaseLoginCallback(this,
                            context,
                            loginType), 0)
                        ).addOnFailureListener(LoginFailureListener(this, context))
                }
                // Makes the let result non-null in every token branch, so the check below fires
                // only when the token is missing.
                Unit
            }
            if (value == null) {
                messageLiveData.postValue(context.getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * A Truecaller login's answer: the Truecaller profile fills the registration body and, with its
     * number, goes on through OtpResponseCallback; without a profile the error is shown.
     */
    internal fun handleTrueCallerLogin(context: Context, response: Any?, profile: Any?) {
        // A null profile takes the error branch, while a profile of another type makes this cast
        // throw.
        val userInfo = profile as TrueCallerUserInfo?
        if (userInfo != null) {
            val body = RegisterRequestBody(userInfo.firstName, userInfo.lastName, userInfo.gender, userInfo.email,
                avatar = userInfo.avatar)
            // response must be a non-null OtpResponse or the cast throws; the Truecaller number is
            // passed along with the body.
            OtpResponseCallback(this, context)(response as OtpResponse, body, userInfo.phoneNumber)
        } else {
            messageLiveData.value = context.getString(R.string.truecaller_details_missing)
        }
    }

    internal fun sendUserLoggedInBroadcast(context: Context) {
        val intent = Intent("userLoggedIn")
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    private fun sendRegisterUserBroadcast(
        context: Context, loginType: LoginType, registerRequestBody: RegisterRequestBody?
    ) {
        val intent = Intent("registerUser").apply {
            setPackage(context.packageName)
            // The enum travels as a Serializable extra. "data" is left out when there is no body,
            // as for ordinals 0 and 4.
            putExtra("type", loginType)
            registerRequestBody?.let { putExtra("data", it) }
        }
        context.sendBroadcast(intent)
    }

    /**
     * Null while no number is kept; otherwise the kept number with +91 in front.
     */
    internal val fullPhoneNumber: String? get() = phoneNumber?.let { "+91$it" }

    internal fun loginUser(context: Context, firebaseUserId: String, loginType: LoginType) {
        // With phoneNumber "9876543210", ordinal 0 gives "+919876543210", ordinal 1 gives
        // "+9876543210", and any other ordinal gives "9876543210". Only ordinal 0 can yield null,
        // when no number is kept.
        val userPhoneNumber = when (loginType.ordinal) {
            0 -> fullPhoneNumber
            1 -> "+" + phoneNumber.orEmpty()
            else -> phoneNumber.orEmpty()
        }
        // The run below fires only when the number is null, because this let ends with subscribe,
        // whose Disposable is never null.
        userPhoneNumber?.let { number ->
            val userLoginRequest = UserLoginRequest(firebaseUserId, number)
            Logger2.log("USER LOGIN DATA $userLoginRequest", "LOGIN")
            // A new Retrofit instance for the second backend is built on every login.
            RetrofitProvider().createRetrofit("https://service-two.backend.example/")
                .create(UserService::class.java)
                .loginUser(userLoginRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ForwardingConsumer(12, ResponseCallback(2) { val user = it as UserEntity
                    // A registered user's token, backend userId and both login flags are stored
                    // before analytics and the profile update run.
                    if (user.isRegistered) {
                        saveDataToPreference(user)
                        EncryptedPrefs.saveEncrypted(user.token, "userToken")
                        EncryptedPrefs.saveEncrypted(user.userId, "userId")
                        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
                        EncryptedPrefs.putBoolean("isUserRegistered", true)
                        // Only save when user has selected languages and genre
                        if (!user.genrePreference.isNullOrEmpty() && !user.languagePreference.isNullOrEmpty()) {
                            // Only non-empty lists are saved, so existing selections are never
                            // replaced by empty ones here.
                            ColdStartUtils().saveSelectedRecommendationsInPreference(
                                user.genrePreference!!, user.languagePreference!!)
                        }
                        initAppsFlyer(context)
                        // Sends the FCM token, device id and any missing preferences to the
                        // profile, fetching the token first if none is stored.
                        updateProfileWithDeviceInfo(context)
                        trackLogin(context, loginType)
                        sendUserLoggedInBroadcast(context)
                    } else {
                        // Ordinals 0 and 4 go straight to registration with no body. Other types
                        // need registerRequestBody, and nothing is sent when it is null.
                        when (loginType.ordinal) {
                            0, 4 -> sendRegisterUserBroadcast(
                                context, loginType, null
                            )

                            else -> registerRequestBody?.let {
                                // Without a first name, the registration broadcast carries the
                                // body so the profile can be completed. With one, the stored genre
                                // and language selections are added and the user is registered
                                // directly.
                                if (it.firstName.isNullOrEmpty()) sendRegisterUserBroadcast(context, loginType, it)
                                else {
                                    it.genrePreference = getUserSelectedRecommendationsBy("userPreferenceGenres")
                                    it.languagePreference = getUserSelectedRecommendationsBy(
                                        "userPreferenceLanguages")
                                    authRepository.registerUser(context, it, RegisterResponseCallback(
                                        firebaseUserId, it, context, loginType, this))
                                }
                            }
                        }
                    }
                    // Unregistered users keep firebaseUserId as "userId"; registered ones keep the
                    // backend userId saved above.
                    if (!user.isRegistered) EncryptedPrefs.saveEncrypted(firebaseUserId, "userId")
                    // Runs for registered and unregistered users alike.
                    initAppsFlyer(context)
                }), ConsumerAdapter(ApiErrorHandler({ error ->
                    messageLiveData.postValue((error as ErrorBody).errorMessage)
                }, context, 1), 13))
        } ?: run {
            // Reached only when loginType has ordinal 0 and no phone number is kept.
            messageLiveData.postValue(context.getString(R.string.failed_to_login_user))
        }
    }

    /**
     * Handles the Google login. The email is checked with the backend, and the answer decides
     * whether the Google id token signs in an existing user or is signed in or linked for a new
     * one.
     */
    internal fun checkUserEmailExists(context: Context, token: String, body: RegisterRequestBody) {
        // Fixed type, so the credential choice and whether the unregistered branch below acts
        // depend only on the ordinal of LoginType.Gmail.
        val loginType = LoginType.Gmail
        // A null email skips the request and posts failed_to_fetch_email.
        body.email?.let {
            val requestBody = CheckUserEmailExist(it).apply { guestId = EncryptedPrefs.getUserId() }
            // The email check uses the OTP service's base URL with a fresh Retrofit instance.
            RetrofitProvider().createRetrofit("https://service-one.backend.example/")
                .create(OtpService::class.java).verifyEmail(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    TransformingConsumer(ResponseCallback(1) { val response = it as OtpResponse
                    // For a registered email, the backend answer already carries the user, and the
                    // id token becomes a Firebase credential.
                    if (response.isRegistered) {
                        val credential: AuthCredential = when (loginType.ordinal) {
                            3 -> FacebookAuthCredential(token)
                            else -> GoogleAuthCredential(token, null)
                        }
                        // The user from the email check, not a later loginUser call, supplies the
                        // stored token and ids.
                        firebaseAuth.signInWithCredential(credential).addOnCompleteListener {
                            if (it.isSuccessful) {
                                Logger2.log("EXISTING USER FIREBASE LOGIN SUCCESS", "LOGIN")
                                // A successful sign-in whose answer has no user still ends with
                                // the generic message.
                                response.user?.let { user ->
                                    saveDataToPreference(user)
                                    EncryptedPrefs.saveEncrypted(user.token, "userToken")
                                    EncryptedPrefs.saveEncrypted(user.userId, "userId")
                                    EncryptedPrefs.putBoolean("isUserLoggedIn", true)
                                    EncryptedPrefs.putBoolean("isUserRegistered", true)
                                    // Only save when user has selected languages and genre
                                    if (!user.genrePreference.isNullOrEmpty() && !user.languagePreference.isNullOrEmpty()) {
                                        ColdStartUtils().saveSelectedRecommendationsInPreference(
                                            user.genrePreference!!, user.languagePreference!!)
                                    }
                                    initAppsFlyer(context)
                                    updateProfileWithDeviceInfo(context)
                                    trackLogin(context, loginType)
                                    sendUserLoggedInBroadcast(context)
                                } ?: messageLiveData.postValue(context.getString(R.string.something_went_wrong))
                            } else {
                                messageLiveData.postValue(context.getString(R.string.something_went_wrong))
                            }
                        }
                    } else {
                        // Only ordinal 2 acts; any other ordinal leaves an unregistered email
                        // answer with no effect.
                        when (loginType.ordinal) {
                            2 -> {
                                val firebaseCredentials = GoogleAuthCredential(token, null)
                                // Stored where loginUser's registration branch reads it.
                                registerRequestBody = body
                                val currentUser = firebaseAuth.currentUser
                                // A signed-in user is linked with the Google credential,
                                // otherwise sign in with the credential directly
                                if (currentUser != null) {
                                    // linkWithCredential attaches the Google credential to the
                                    // current user, which keeps its uid.
                                    Logger2.log("CURRENT ANONYMOUS USER ID ${currentUser.uid}", "GMAIL-LOGIN")
                                    (currentUser.linkWithCredential(
                                            firebaseCredentials
                                    ) as Task<Any?>).addOnCompleteListener(CompleteCallback(this, context,
                                            currentUser, 0))
                                } else {
                                    // With no Firebase user, the credential signs in directly and
                                    // NewUserLoginListener continues from there.
                                    Logger2.log("NOT ANONYMOUS USER LOGGING IN USING GMAIL ", "GMAIL-LOGIN")
                                    firebaseAuth.signInWithCredential(firebaseCredentials)
                                        .addOnCompleteListener(NewUserLoginListener(this, context))
                                }
                            }
                            else -> Unit
                        }
                    }
                }, 10), ForwardingConsumer(11, ApiErrorHandler({ error ->
                    messageLiveData.postValue((error as ErrorBody).errorMessage)
                }, context, 0)))
        } ?: run {
            messageLiveData.postValue(context.getString(R.string.failed_to_fetch_email))
        }
    }

    /**
     * Gathers the FCM token, device id and any missing preferences for the profile. When no token
     * is stored, it is fetched first, and FcmTokenCallback receives the body and device id.
     */
    internal fun updateProfileWithDeviceInfo(context: Context) {
        // Both values come from EncryptedPrefs, and the device id falls back to an empty string.
        val fcmToken = EncryptedPrefs.getString("fcmToken", "")
        val deviceId = EncryptedPrefs.getString("advertiseId", "").orEmpty()
        val registerRequestBody = RegisterRequestBody().apply {
            // If user doesn't have preferences update in user profile from selections from preference
            if (getLoggedInUserData()?.genrePreference == null) genrePreference =
                getUserSelectedRecommendationsBy("userPreferenceGenres")
            if (getLoggedInUserData()?.languagePreference == null) languagePreference =
                getUserSelectedRecommendationsBy("userPreferenceLanguages")
        }
        if (fcmToken.isNullOrEmpty()) FcmTokenFetcher.fetchFcmToken(FcmTokenCallback(this, context,
            registerRequestBody, deviceId)) else {
            registerRequestBody.fcmToken = fcmToken
            registerRequestBody.deviceId = deviceId
            updateUserProfile(context, registerRequestBody)
        }
    }

    internal fun updateUserProfile(context: Context, body: RegisterRequestBody) {
        // Nothing is sent when all four fields are empty, for example with no token, no device id
        // and no missing preferences.
        if (body.fcmToken.isNullOrEmpty() && body.deviceId.isNullOrEmpty()
            && body.genrePreference.isNullOrEmpty() && body.languagePreference.isNullOrEmpty()) return
        Logger2.log("UPDATING USER PROFILE $body", "USER")
        // The result only decides whether the token is cached and what is logged; the UI is not
        // told.
        authRepository.updateUser(context, body) {
            if (it.isSuccess) {
                // The token is cached only after a successful update, so if the cache was empty
                // before a failure, the next call fetches the token again.
                EncryptedPrefs.saveEncrypted(body.fcmToken, "fcmToken")
                Logger2.log("USERS DATA UPDATED AFTER LOGIN", "USER")
            } else Logger2.log("USERS FCM TOKEN AND DEVICE ID UPDATE FAILED", "USER")
        }
    }
}
