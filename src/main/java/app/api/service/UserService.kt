/*
 * Retrofit calls for login, registration, profile updates, follows and reports, each an RxJava
 * Single. The three write calls return Response<Unit>, so Retrofit does not fail them on a non-2xx
 * code and the caller reads the HTTP status itself. Follower and following lists page by limit and
 * lastEvaluatedKey.
 */
package app.api.service

import com.network.eight.model.FansListResponse
import com.network.eight.model.FollowResponseBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.ReportUserRequest
import com.network.eight.model.UserEntity
import com.network.eight.model.UserLoginRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Users: login, registration, profile, follows and reports. "me" is the user of the bearer token.
 */
interface UserService {

    @POST("users/login")
    fun loginUser(@Body body: UserLoginRequest): Single<UserEntity>

    /**
     * updateRegistration, updateMisc and updateUser all send the same RegisterRequestBody type,
     * differing only in HTTP method and path.
     */
    @POST("users/register")
    fun updateRegistration(@Body body: RegisterRequestBody): Single<Response<Unit>>

    @PUT("users/me/misc")
    fun updateMisc(@Body body: RegisterRequestBody): Single<Response<Unit>>

    @PUT("users/me")
    fun updateUser(@Body body: RegisterRequestBody): Single<Response<Unit>>

    @GET("users/{id}")
    fun getUserProfile(@Path("id") userId: String): Single<UserEntity>

    /**
     * Follow and unfollow both send an IdRequestBody and both answer with FollowResponseBody.
     */
    @POST("users/follow")
    fun followUser(@Body body: IdRequestBody): Single<FollowResponseBody>

    @POST("users/unfollow")
    fun unfollowUser(@Body body: IdRequestBody): Single<FollowResponseBody>

    /**
     * A null lastEvaluatedKey is omitted from the query string.
     */
    @GET("users/{id}/followers")
    fun getFollowers(@Path("id") userId: String, @Query("limit") limit: Int, @Query("lastEvaluatedKey") lastEvaluatedKey: String?): Single<FansListResponse>

    @GET("users/{id}/following")
    fun getFollowing(@Path("id") userId: String, @Query("limit") limit: Int, @Query("lastEvaluatedKey") lastEvaluatedKey: String?): Single<FansListResponse>

    @POST("users/report")
    fun reportUser(@Body body: ReportUserRequest): Single<GeneralResponse>
}
