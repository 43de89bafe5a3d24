/*
 * Adds headers to every outgoing OkHttp request before passing it on. When skipAuth is false, it
 * sets a JSON content type and a fixed user agent, then attaches the token stored in
 * EncryptedPrefs as a Bearer Authorization header. When skipAuth is true, the request goes through
 * unchanged.
 */
package app.api.service

import app.core.EncryptedPrefs
import app.core.Logger2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(private val skipAuth: Boolean, val owner: RetrofitProvider): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder: Request.Builder = chain.request().newBuilder()
        if (!skipAuth) {
            requestBuilder.addHeader("Content-Type", "application/json")
            requestBuilder.addHeader("User-Agent", "App-Android")
        }

        if (!skipAuth) {
            var accessToken =
                EncryptedPrefs.getString("userToken", "")
            // A null or empty token sends the request without Authorization. Only the token's
            // presence is logged, never its value.
            if (!accessToken.isNullOrEmpty()) {
                accessToken.let {
                    Logger2.logMessage("ACCESS-TOKEN: present", "token")
                    Logger2.logDebug("TOKEN: Bearer ***")
                    requestBuilder.addHeader("Authorization", "Bearer $accessToken")
                }
            } else {
                Logger2.logMessage("NULL TOKEN", "token")
            }
        }

        return chain.proceed(requestBuilder.build())
    }

}
