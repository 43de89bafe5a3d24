package network

import com.network.eight.model.UserEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The signed-in user's own profile.
 */
interface ProfileApiService {

    @GET("users/me")
    fun getUserProfile(): Single<UserEntity>
}
