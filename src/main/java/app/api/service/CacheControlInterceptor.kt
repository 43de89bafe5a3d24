/*
 * This network interceptor replaces each response's Cache-Control header with a 20-minute max-age,
 * whatever the server sent, so the configured OkHttp cache keeps responses that long.
 */
package app.api.service

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CacheControlInterceptor(): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val proceed = chain.proceed(chain.request())
        val cacheControl = CacheControl.Builder()
            .maxAge(20, TimeUnit.MINUTES)
            .build()
        return proceed.newBuilder().header("Cache-Control", cacheControl.toString()).build()
    }

}
