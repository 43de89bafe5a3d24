package login

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.y_2
import app.analytics.initAppsFlyer
import app.analytics.trackLogin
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
import app.sharing.FcmTokenFetcher
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthCredential
import com.network.eight.model.CheckUserEmailExist
import com.network.eight.model.ColdStartUtils
import com.network.eight.model.ErrorBody
import com.network.eight.model.OtpResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.UserEntity
import com.network.eight.model.UserLoginRequest
import com.network.eight.model.getUserSelectedRecommendationsBy
import com.network.eight.model.loggedInUserData
import com.network.eight.model.saveDataToPreference

/**
 * Login outcomes are announced by broadcasts limited to this app's package, and user-facing error
 * text is posted as strings to messageLiveData.
 */
internal class LoginViewModel : ViewModel() {

    var phoneNumber: String? = null
    private val authRepository by lazy { UserApi() }
    private val firebaseAuth by lazy { g9.b_2.a() }
    internal val resultLiveData by lazy { y_2<Any>() }
    internal val messageLiveData by lazy { y_2<String>() }
    internal val generalLiveData by lazy { y_2<Any>() }

    var registerRequestBody: RegisterRequestBody? = null

    internal fun handleOtpResponse(
        context: Context,
        loginType: LoginType,
        otpResponse: OtpResponse
    ) {
        Logger2.log("PROCESSING USER VERIFICATION", "LOGIN")
        // Registered users sign in straight with the token. For unregistered ones, the path
        // depends on the current Firebase user.
        if (otpResponse.isRegistered) {
            val value = otpResponse.token?.let { token ->
                firebaseAuth.f(token).addOnSuccessListener(
                    SuccessListenerAdapter(
                        ExistingUserLoginCallback(
                            this,
                            context,
                            loginType,
                            otpResponse
                        ), 0
                    )
                ).addOnFailureListener(FailureDispatcher(this, context, 0))
            }
            // The chain returns a non-null task, so this is null only when the token is missing,
            // which is reported as a generic error.
            if (value == null) {
                messageLiveData.h(context.getString(R.string.something_went_wrong))
            }
        } else {
            val value = otpResponse.token?.let { token ->
                val currentUser = firebaseAuth.f
                if (currentUser != null) {
                    // Anonymous user is converted to a permanent user
                    if (currentUser.Z()) {
                        Logger2.log("ANONYMOUS USER TO PERMANENT USER", "LOGIN")
                        val anonymousUser = firebaseAuth.f
                        if (anonymousUser != null) {
                            val currentAnonymousUserId = anonymousUser.uid
                            Logger2.log("CURRENT ANONYMOUS USER ID $currentAnonymousUserId", "LOGIN")
                            firebaseAuth.f(token).addOnSuccessListener(
                                SuccessListenerAdapter(
                                    CustomTokenLoginCallback(this, context, loginType, currentAnonymousUserId), 1
                                )
                            ).addOnFailureListener(FailureDispatcher(this, context, 1))
                        } else {
                            // Only logged, so no message reaches messageLiveData in this case.
                            Logger2.log("USER AUTH DATA IS NULL", "LOGIN")
                        }
                    } else {
                        // User is already signed in
                        val firebaseUserId = currentUser.uid
                        // An already signed-in user skips Firebase sign-in and goes straight to
                        // the backend login with its uid.
                        loginUser(context, firebaseUserId, loginType)
                    }
                } else {
                    firebaseAuth.f(token)
                        .addOnSuccessListener(TaskSuccessCallback(FirebaseLoginCallback(this,
                            context,
                            loginType), 0)
                        ).addOnFailureListener(LoginFailureListener(this, context))
                }
                // Makes every branch return non-null, so only a missing token triggers the error
                // below.
                Unit
            }
            if (value == null) {
                messageLiveData.h(context.getString(R.string.something_went_wrong))
            }
        }
    }

    internal fun sendUserLoggedInBroadcast(context: Context) {
        val intent = Intent("userLoggedIn")
        // Restricts delivery to receivers inside this app's package.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    private fun sendRegisterUserBroadcast(
        context: Context, loginType: LoginType, registerRequestBody: RegisterRequestBody?
    ) {
        val intent = Intent("registerUser").apply {
            setPackage(context.packageName)
            putExtra("type", loginType)
            // With no body the "data" extra is absent, so receivers must cope without it.
            registerRequestBody?.let { putExtra("data", it) }
        }
        context.sendBroadcast(intent)
    }

    /**
     * "9876543210" becomes "+919876543210". Null while phoneNumber is unset.
     */
    private val fullPhoneNumber: String? get() = phoneNumber?.let { "+91$it" }

   private fun loginUser(context: Context, firebaseUserId: String?, loginType: LoginType) {
        // Only ordinal 0 can give null here, when phoneNumber is unset, and that leads to
        // failed_to_login_user. Other ordinals always yield a string and still send the request.
        val userPhoneNumber = when (loginType.ordinal) {
            0 -> fullPhoneNumber
            1 -> "+" + phoneNumber.orEmpty()
            else -> phoneNumber.orEmpty()
        }
        userPhoneNumber?.let { number ->
            val userLoginRequest = UserLoginRequest(firebaseUserId, number)
            Logger2.log("USER LOGIN DATA $userLoginRequest", "LOGIN")
            RetrofitProvider().createRetrofit("https://service-two.backend.example/")
                .create(UserService::class.java)
                .loginUser(userLoginRequest).c(Lc.a_2.a())
                .e(Zc.a_2.a)
                .a(Sc.c_2(ConsumerAdapter(12, ResponseCallback(2) { user: UserEntity ->
                    if (user.isRegistered) {
                        // Session data is written before the logged-in broadcast goes out.
                        saveDataToPreference(user)
                        EncryptedPrefs.saveEncrypted(user.token, "userToken")
                        EncryptedPrefs.saveEncrypted(user.userId, "userId")
                        EncryptedPrefs.putBoolean2("isUserLoggedIn", true)
                        EncryptedPrefs.putBoolean2("isUserRegistered", true)
                        // Only save when user has selected languages and genre
                        if (!user.genrePreference.isNullOrEmpty() && !user.languagePreference.isNullOrEmpty()) {
                            ColdStartUtils().saveSelectedRecommendationsInPreference(
                                user.genrePreference!!, user.languagePreference!!)
                        }
                        context.initAppsFlyer()
                        updateProfileWithDeviceInfo(context)
                        context.trackLogin(loginType)
                        sendUserLoggedInBroadcast(context)
                    } else {
                        // Ordinals 0 and 4 always open registration without data. Other types need
                        // a stored registerRequestBody, and nothing happens when it is null.
                        when (loginType.ordinal) {
                            0, 4 -> sendRegisterUserBroadcast(
                                context, loginType, null
                            )

                            else -> registerRequestBody?.let {
                                // Without a first name the partial body goes to the registration
                                // flow. Otherwise the user is registered directly with the locally
                                // selected genres and languages.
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
                    // Runs after either branch, so "userId" ends up as firebaseUserId even when
                    // the backend userId was saved above.
                    EncryptedPrefs.saveEncrypted(firebaseUserId, "userId")
                    context.initAppsFlyer()
                }), ForwardingConsumer(ApiErrorHandler({ error: ErrorBody ->
                    messageLiveData.h(error.errorMessage)
                }, context, 1), 13)))
        } ?: run {
            messageLiveData.h(context.getString(R.string.failed_to_login_user))
        }
    }

    internal fun checkUserEmailExists(context: Context, token: String, body: RegisterRequestBody) {
        // Fixed type, so the credential choice at 195 and whether the unregistered branch at 223
        // acts depend only on the ordinal of LoginType.Gmail.
        val loginType = LoginType.Gmail
        body.email?.let {
            val requestBody = CheckUserEmailExist(it).apply { guestId = EncryptedPrefs.getUserId() }
            RetrofitProvider().createRetrofit("https://service-one.backend.example/")
                .create(OtpService::class.java).verifyEmail(requestBody)
                .c(Lc.a_2.a()).e(Zc.a_2.a).a(
                    Sc.c_2(TransformingConsumer(ResponseCallback(1) { response: OtpResponse ->
                    if (response.isRegistered) {
                        val credential: AuthCredential = when (loginType.ordinal) {
                            3 -> FacebookAuthCredential(token)
                            else -> GoogleAuthCredential(token, null)
                        }
                        // A failed sign-in and a response without a user both end in the generic
                        // error.
                        firebaseAuth.e(credential).addOnCompleteListener {
                            if (it.isSuccessful) {
                                Logger2.log("EXISTING USER FIREBASE LOGIN SUCCESS", "LOGIN")
                                response.user?.let { user ->
                                    saveDataToPreference(user)
                                    EncryptedPrefs.saveEncrypted(user.token, "userToken")
                                    EncryptedPrefs.saveEncrypted(user.userId, "userId")
                                    EncryptedPrefs.putBoolean2("isUserLoggedIn", true)
                                    EncryptedPrefs.putBoolean2("isUserRegistered", true)
                                    // Only save when user has selected languages and genre
                                    if (!user.genrePreference.isNullOrEmpty() && !user.languagePreference.isNullOrEmpty()) {
                                        ColdStartUtils().saveSelectedRecommendationsInPreference(
                                            user.genrePreference!!, user.languagePreference!!)
                                    }
                                    context.initAppsFlyer()
                                    updateProfileWithDeviceInfo(context)
                                    context.trackLogin(loginType)
                                    sendUserLoggedInBroadcast(context)
                                } ?: messageLiveData.h(context.getString(R.string.something_went_wrong))
                            } else {
                                messageLiveData.h(context.getString(R.string.something_went_wrong))
                            }
                        }
                    } else {
                        // Only ordinal 2 acts, so any other type gets no message for an
                        // unregistered email.
                        when (loginType.ordinal) {
                            2 -> {
                                val firebaseCredentials = GoogleAuthCredential(token, null)
                                // loginUser reads this body when the backend reports the user as
                                // unregistered.
                                registerRequestBody = body
                                val currentUser = firebaseAuth.f
                                // A signed-in user is linked with the Google credential,
                                // otherwise sign in with the credential directly
                                if (currentUser != null) {
                                    Logger2.log("CURRENT ANONYMOUS USER ID ${currentUser.uid}", "GMAIL-LOGIN")
                                    FirebaseAuth.getInstance(currentUser.a0()).h(
                                            currentUser, firebaseCredentials
                                    ).addOnCompleteListener(CompleteCallback(this, context,
                                            currentUser, 0))
                                } else {
                                    Logger2.log("NOT ANONYMOUS USER LOGGING IN USING GMAIL ", "GMAIL-LOGIN")
                                    firebaseAuth.e(firebaseCredentials)
                                        .addOnCompleteListener(NewUserLoginListener(this, context))
                                }
                            }
                            else -> Unit
                        }
                    }
                }, 10), ConsumerAdapter(11, ApiErrorHandler({ error: ErrorBody ->
                    messageLiveData.h(error.errorMessage)
                }, context, 0))))
        } ?: run {
            // Reached only when the body has no email; no request is made.
            messageLiveData.h(context.getString(R.string.failed_to_fetch_email))
        }
    }

    private fun updateProfileWithDeviceInfo(context: Context) {
        val fcmToken = EncryptedPrefs.getString("fcmToken", "")
        val deviceId = EncryptedPrefs.getString("advertiseId", "").orEmpty()
        val registerRequestBody = RegisterRequestBody().apply {
            // If user doesn't have preferences update in user profile from selections from preference
            if (loggedInUserData?.genrePreference == null) genrePreference =
                getUserSelectedRecommendationsBy("userPreferenceGenres")
            if (loggedInUserData?.languagePreference == null) languagePreference =
                getUserSelectedRecommendationsBy("userPreferenceLanguages")
        }
        // With no cached FCM token, the fetch is asynchronous and the callback receives the
        // prepared body and device id. Otherwise the update runs at once.
        if (fcmToken.isNullOrEmpty()) FcmTokenFetcher.fetchFcmToken(FcmTokenCallback(this, context,
            registerRequestBody, deviceId)) else {
            registerRequestBody.fcmToken = fcmToken
            registerRequestBody.deviceId = deviceId
            updateUserProfile(context, registerRequestBody)
        }
    }

    private fun updateUserProfile(context: Context, body: RegisterRequestBody) {
        // Skips the network call when there is nothing to send.
        if (body.fcmToken.isNullOrEmpty() && body.deviceId.isNullOrEmpty()
            && body.genrePreference.isNullOrEmpty() && body.languagePreference.isNullOrEmpty()) return
        Logger2.log("UPDATING USER PROFILE $body", "USER")
        authRepository.updateUser(context, body) {
            if (it.isSuccess) {
                // A freshly fetched token is cached only after the update succeeds.
                EncryptedPrefs.saveEncrypted(body.fcmToken, "fcmToken")
                Logger2.log("USERS DATA UPDATED AFTER LOGIN", "USER")
            } else Logger2.log("USERS FCM TOKEN AND DEVICE ID UPDATE FAILED", "USER")
        }
    }
}
