package network

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Whether the signed-in user follows another user.
 */
interface NetworkApi {

    @GET("users/{id}/follow-status")
    fun getFollowStatus(@Path("id") ownerId: String): Single<Boolean>
}
