/*
 * Handles Truecaller OAuth results for the login screen. On success it trades the authorization
 * code and code verifier for an access token, fetches the Truecaller profile with that token, then
 * logs in to the backend with the profile. The chain subscribes on the io scheduler and delivers
 * results on the main thread. The response and profile go to the view model, while errors and the
 * offline case go to its message LiveData.
 */
package com.network.eight.ui.login

import com.network.eight.R
import com.network.eight.model.TrueCallerTokenRequest
import com.truecaller.android.sdk.oAuth.TcOAuthCallback
import com.truecaller.android.sdk.oAuth.TcOAuthData
import com.truecaller.android.sdk.oAuth.TcOAuthError
import app.core.Logger2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.api.service.RetrofitProvider
import app.api.service.NetworkUtils
import network.TrueCallerApi
import app.api.service.OtpService as UserApi

internal class TrueCallerCallback(private val loginActivity: LoginActivity) : TcOAuthCallback {

    override fun onSuccess(tcOAuthData: TcOAuthData) {
        Logger2.logMessage("VERIFICATION SUCCESS " + tcOAuthData.state, "TRUE")
        loginActivity.showProgress()
        val viewModel = loginActivity.viewModel
        // The verifier must match the challenge that began this OAuth flow, because the token
        // endpoint checks the pair.
        val request = TrueCallerTokenRequest(loginActivity.getString(R.string.client_id),
                tcOAuthData.authorizationCode, loginActivity.codeVerifier)
        if (NetworkUtils.isNetworkConnected(loginActivity)) {
            val onSuccess: (Any?, Any?) -> Unit = { response, profile ->
                viewModel.handleTrueCallerLogin(loginActivity, response, profile)
            }
            // Setting value needs the main thread, which holds here because observeOn delivers the
            // error callback there.
            val onFailure: (String?) -> Unit = { message -> viewModel.messageLiveData.value = message }
            // Both API clients are built fresh on every successful verification.
            val trueCallerApi = RetrofitProvider().createRetrofit("https://oauth-account-noneu.truecaller.com/v1/")
                    .create(TrueCallerApi::class.java)
            val userApi = RetrofitProvider().createRetrofit("https://prod-apis-1.api.backend.example/")
                    .create(UserApi::class.java)
            // The profile is written in the second flatMap and read in the success callback, which
            // runs only after the last step. So it is set whenever onSuccess receives it.
            var trueCallerProfile: Any? = null
            // Token exchange, then the Truecaller profile, then the login with that profile
            val disposable = trueCallerApi.fetchToken(request.getDataAsMap())
                    .flatMap { tokenResponse -> trueCallerApi.fetchUserInfo("Bearer ${tokenResponse.accessToken}") }
                    .flatMap { profile ->
                        trueCallerProfile = profile
                        userApi.loginWithTrueCaller(profile)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response -> onSuccess(response, trueCallerProfile) },
                            { error -> onFailure(error.message) })
            // The chain is disposed when the activity is destroyed.
            loginActivity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Only ON_DESTROY acts here. Every successful verification adds its own
                    // observer, so each chain is disposed separately.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        } else {
            // When offline, no request is made and only the message is posted.
            viewModel.messageLiveData.value = loginActivity.getString(R.string.no_internet_connection)
        }
    }

    override fun onFailure(tcOAuthError: TcOAuthError) {
        Logger2.logMessage("ERROR " + tcOAuthError.errorMessage, "TRUE")
        // Focus returns to the input field so the user can continue with the form.
        loginActivity.binding.etGuestLoginInputField.requestFocus()
    }

    /**
     * This case is only logged. A null error is printed as "null" by the string concatenation.
     */
    override fun onVerificationRequired(tcOAuthError: TcOAuthError?) {
        Logger2.logMessage("VERIFICATION ERROR " + tcOAuthError?.errorMessage, "TRUE")
    }
}
