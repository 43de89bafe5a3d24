// Stands in for the Truecaller OAuth SDK (com.truecaller.android.sdk, not served): Truecaller is never usable here.
package com.truecaller.android.sdk.oAuth

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * Every authorization request fails at once, as on a phone without Truecaller, so the user goes
 * on with the app's other login paths.
 */
class TcSdk private constructor() {

    private var options: TcSdkOptions? = null

    fun setOAuthState(state: String) {}

    fun setOAuthScopes(scopes: Array<String>) {}

    fun setCodeChallenge(codeChallenge: String) {}

    /** Reports the failure to the callback given to [init]. */
    fun getAuthorizationCode(activity: FragmentActivity) {
        options?.callback?.onFailure(TcOAuthError("Truecaller is not usable on this device"))
    }

    companion object {
        private val instance = TcSdk()

        /** The SDK's entry point: it takes the options, with the callback, that the app builds. */
        @JvmStatic
        fun init(options: TcSdkOptions) {
            instance.options = options
        }

        @JvmStatic
        fun getInstance() = instance

        /** Drops the options given to [init], as logout does. */
        @JvmStatic
        fun clear() {
            instance.options = null
        }
    }
}

class TcSdkOptions private constructor(val callback: TcOAuthCallback) {
    class Builder(context: Context, private val callback: TcOAuthCallback) {
        fun build() = TcSdkOptions(callback)
    }
}

interface TcOAuthCallback {
    fun onSuccess(tcOAuthData: TcOAuthData)

    fun onFailure(tcOAuthError: TcOAuthError)

    fun onVerificationRequired(tcOAuthError: TcOAuthError?)
}

class TcOAuthData(val authorizationCode: String, val state: String)

class TcOAuthError(val errorMessage: String)
