package app.api.service

import app.api.factory.CallAdapterFactory
import app.core.Logger2
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Holds at most one Retrofit instance, and the first createRetrofit call fixes its settings.
 */
class RetrofitProvider {

    private var retrofit: Retrofit? = null

    fun createRetrofit(baseUrl: String = "https://prod-network.api.example/", skipAuth: Boolean = false, serializeNulls: Boolean = false, cache: Cache? = null): Retrofit {
        // Later calls return the cached instance and ignore their arguments, including a different
        // baseUrl, skipAuth or cache.
        if(retrofit == null) {
            var retrofitBuilder: GsonConverterFactory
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
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CallAdapterFactory())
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

        // A configuration failure is logged, and the client is still built with whatever was
        // applied before it.
        try {
            // The interceptor is added only with a cache, because its forced max-age only affects
            // what the cache stores.
            if (cache != null) {
                okHttpClient.cache(cache)
                okHttpClient.addNetworkInterceptor(CacheControlInterceptor())
            }

            val authInterceptor = AuthInterceptor(skipAuth, this)
            okHttpClient.addInterceptor(authInterceptor)

            // Only authenticated clients get the restricted spec; skipAuth clients keep OkHttp's
            // default connection specs.
            if(!skipAuth) {

                // Restrict connections to TLS 1.2 with a fixed set of cipher suites
                val specs = ConnectionSpec.Builder(Id.n_2.e)
                specs.tlsVersions(TlsVersion.TLS_1_2)
                specs.cipherSuites(Id.k_2.m,
                    Id.k_2.o,
                    Id.k_2.j
                )
                val finalSpecs = specs.build()

                // This list replaces the defaults, so cleartext and other TLS versions are
                // refused. A server that cannot negotiate it fails with an SSL handshake error.
                okHttpClient.connectionSpecs(listOf(finalSpecs))
            }
        } catch (exc: Exception) {
            Logger2.logException(exc)
        }

        return okHttpClient.build()
    }

}
