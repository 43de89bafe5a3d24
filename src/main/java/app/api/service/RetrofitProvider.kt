/*
 * Builds and caches one Retrofit instance with a Gson converter, an RxJava3 call adapter and an
 * OkHttp client set up here. The client gets 10-second timeouts and the auth interceptor. It also
 * gets the cache and the cache-header interceptor when a Cache is supplied, and TLS 1.2 limited to
 * three AES-GCM suites unless skipAuth is set. A system property can redirect every base URL.
 */
package app.api.service

import app.core.Logger2
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitProvider {

    /**
     * Once this is set, later createRetrofit calls return it and ignore their arguments, so the
     * first call's settings win for this provider.
     */
    var retrofit: Retrofit? = null

    fun createRetrofit(baseUrl: String = "https://prod-network.api.example/", skipAuth: Boolean = false, serializeNulls: Boolean = false, cache: Cache? = null): Retrofit {
        if(retrofit == null) {
            var retrofitBuilder: GsonConverterFactory
            // serializeNulls makes Gson write null fields into request JSON instead of leaving
            // them out.
            if(serializeNulls)  {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                val gson = gsonBuilder.create()
                if (gson == null) {
                    throw NullPointerException("gson == null")
                } else {
                    retrofitBuilder = GsonConverterFactory.create(gson)
                }
            } else {
                retrofitBuilder = GsonConverterFactory.create()
            }
            val retrofitDataBuilder = Retrofit.Builder()
                .baseUrl(backendUrl(baseUrl))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(retrofitBuilder)
                .client(createOkHttpClient(skipAuth, cache))
            retrofit = retrofitDataBuilder.build()
        }
        return retrofit!!
    }

    fun createOkHttpClient(skipAuth: Boolean, cache: Cache?): OkHttpClient {
        val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)

        // Any exception during setup is logged, and the client is still built with the settings
        // applied so far.
        try {
            if (cache != null) {
                okHttpClient.cache(cache)
                okHttpClient.addNetworkInterceptor(CacheControlInterceptor())
            }

            val authInterceptor = AuthInterceptor(skipAuth, this)
            okHttpClient.addInterceptor(authInterceptor)

            if(!skipAuth) {

                // Restrict connections to TLS 1.2 with a fixed set of cipher suites
                val specs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                specs.tlsVersions(TlsVersion.TLS_1_2)
                specs.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                )
                val finalSpecs = specs.build()

                // With the backend property set, cleartext is also allowed so a plain-HTTP local
                // back end is reachable. Without it, only the TLS spec applies and http URLs are
                // refused.
                okHttpClient.connectionSpecs(if (backend == null) listOf(finalSpecs) else listOf(finalSpecs, ConnectionSpec.CLEARTEXT))
            }
        } catch (exc: Exception) {
            Logger2.logException(exc)
        }

        return okHttpClient.build()
    }

    companion object {
        /** The system property that points every base URL at a local back end (README). */
        const val BACKEND_PROPERTY = "eight.backend"

        /**
         * The property is read on each access, so a later change affects URLs and clients built
         * afterwards.
         */
        private val backend: String? get() = System.getProperty(BACKEND_PROPERTY)

        /**
         * Without the property the URL stays as written; with it, "https://host/path/" becomes
         * "<backend>host/path/", so each original host stays apart as the first path segment.
         */
        fun backendUrl(baseUrl: String): String =
            backend?.let { it.trimEnd('/') + "/" + baseUrl.substringAfter("://") } ?: baseUrl
    }

}
