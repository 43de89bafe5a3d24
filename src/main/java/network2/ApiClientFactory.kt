/*
 * Builds a Retrofit implementation of the given service interface for one base URL, on a new
 * OkHttp client that carries an AccordionAdapter interceptor made from the optional header name
 * and value.
 */
package network2

import ke.a_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object ApiClientFactory {
    @JvmStatic
    fun <T> createService(baseUrl: String, serviceClass: Class<T>, headerName: String?, headerValue: String?): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .b(a_2.c())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(AccordionAdapter(headerName, headerValue))
                    .build(),
            )
            .build()
            .create(serviceClass)
}
