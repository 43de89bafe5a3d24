package app.callbacks4

import app.api.service.IpApi
import app.api.service.RetrofitProvider
import app.core.Logger2
import com.network.eight.model.IPResponse
import com.network.eight.model.UserAddressResponse

/**
 * Mode 0 logs a stream count response code and returns Unit. Any other mode turns an IP response
 * into an address request.
 */
class IpLookupHandler(private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                Logger2.logMessage(
                    "Update Stream count response code " + (p1 as ie.A_2<*>).a.d,
                )
                return Unit
            }

            else -> {
                val ipResponse = p1 as IPResponse
                // This stays null if building the client or the request throws, so callers get
                // null instead of an exception.
                var request: Kc.d_2<UserAddressResponse>? = null
                try {
                    val provider = RetrofitProvider()
                    // The Retrofit instance is built only when the provider has none yet.
                    if (provider.retrofit == null) {
                        val converterFactory = ke.a_2.c()
                        val builder = ie.B_2.b_2()
                        builder.c("https://localhost")
                        builder.a(je.g_2())
                        builder.b(converterFactory)
                        builder.a = provider.buildHttpClient(true, null)
                        provider.retrofit = builder.d()
                    }
                    val retrofit = provider.retrofit
                    request = retrofit!!.b(
                        IpApi::class.java
                    ).fetchAddress(ipResponse.ip)
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
                return request
            }
        }
    }

    /**
     * Shared instances, one for each mode.
     */
    companion object {
        val logger: IpLookupHandler = IpLookupHandler(0)
        val lookup: IpLookupHandler = IpLookupHandler(1)
    }
}
