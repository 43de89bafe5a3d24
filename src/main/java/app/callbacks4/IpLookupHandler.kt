/*
 * Serves as a mapping function in two modes, exposed as the shared companion instances logger and
 * lookup. Mode 0 takes a Retrofit Response, logs its raw HTTP status code and returns Unit. Mode 1
 * takes an IPResponse and returns a Single that fetches the user's address for its ip through
 * IpApi, or null if building that request throws.
 */
package app.callbacks4

import app.api.service.IpApi
import app.api.service.RetrofitProvider
import app.core.Logger2
import com.network.eight.model.IPResponse
import com.network.eight.model.UserAddressResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class IpLookupHandler(private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(response: Any?): Any? {
        when (mode) {
            0 -> {
                Logger2.logMessage(
                    "Update Stream count response code " + (response as Response<*>).raw().code,
                )
                return Unit
            }

            else -> {
                val ipResponse = response as IPResponse
                var request: Single<UserAddressResponse>? = null
                try {
                    val provider = RetrofitProvider()
                    // The Retrofit instance is built only when the new provider has none, with the
                    // RxJava 3 call adapter, the Gson converter and the provider's OkHttp client.
                    if (provider.retrofit == null) {
                        val converterFactory = GsonConverterFactory.create()
                        val builder = Retrofit.Builder()
                        builder.baseUrl(RetrofitProvider.backendUrl("https://localhost/"))
                        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                        builder.addConverterFactory(converterFactory)
                        builder.client(provider.createOkHttpClient(true, null))
                        provider.retrofit = builder.build()
                    }
                    val retrofit = provider.retrofit
                    request = retrofit!!.create(
                        IpApi::class.java
                    ).fetchAddress(ipResponse.ip)
                } catch (e: Exception) {
                    // Any failure is logged, and the method then returns null instead of a
                    // request.
                    Logger2.logException(e)
                }
                return request
            }
        }
    }

    companion object {
        val logger: IpLookupHandler = IpLookupHandler(0)
        val lookup: IpLookupHandler = IpLookupHandler(1)
    }
}
