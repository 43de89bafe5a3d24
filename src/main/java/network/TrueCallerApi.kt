package network

import com.network.eight.model.TrueCallerTokenResponse
import com.network.eight.model.TrueCallerUserInfo
import io.reactivex.rxjava3.core.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Truecaller's OAuth service: the authorization code for a token, then the token for the profile.
 */
interface TrueCallerApi {

    @FormUrlEncoded
    @POST("token")
    fun fetchToken(@FieldMap data: Map<String, String>): Single<TrueCallerTokenResponse>

    @GET("userinfo")
    fun fetchUserInfo(@Header("Authorization") authorization: String): Single<TrueCallerUserInfo>
}
