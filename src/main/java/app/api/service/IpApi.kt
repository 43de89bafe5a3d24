package app.api.service

import com.network.eight.model.UserAddressResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Where an IP address is: city and region.
 */
interface IpApi {

    @GET("json/{ip}")
    fun fetchAddress(@Path("ip") ip: String): Single<UserAddressResponse>
}
