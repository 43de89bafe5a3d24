/*
 * Builds Truecaller SDK options tying the login activity to its OAuth callback, fresh on every
 * call.
 */
package com.network.eight.ui.login

import com.truecaller.android.sdk.oAuth.TcSdkOptions

internal class TrueCallerOptionsFactory(private val loginActivity: LoginActivity) : () -> TcSdkOptions {
    override fun invoke(): TcSdkOptions {
        return TcSdkOptions.Builder(loginActivity, loginActivity.tcOAuthCallback).build()
    }
}
