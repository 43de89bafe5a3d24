package network

import com.network.eight.model.AppVersionResponse
import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.AudioListResponse
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse
import com.network.eight.model.CommentsResponseBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikesResponseBody
import com.network.eight.model.PostComment
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RateRequestBody
import com.network.eight.model.RateResponse
import com.network.eight.model.UserEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in API: app version, artists, cast and comments.
 */
interface ApiService {

    @GET("app/version")
    fun getAppVersion(): Single<AppVersionResponse>

    /** The signed-in user's shows left part-way, latest first. */
    @GET("users/me/continue-listening")
    fun getContinueListening(): Single<ArrayList<PublishedContentListItem>>

    @GET("artists/{id}")
    fun getArtistDetail(@Path("id") artistId: String): Single<ArtistDetailResponse>

    @GET("artists/{id}/songs")
    fun getArtistSongs(
        @Path("id") artistId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>

    @GET("shows/{id}/participants")
    fun getParticipants(@Path("id") contentId: String): Single<ArrayList<UserEntity>>

    @GET("shows/{id}/participants")
    fun getRecordParticipants(@Path("id") contentId: String): Single<ArrayList<UserEntity>>

    @GET("comments/{contentId}")
    fun getComments(
        @Path("contentId") contentId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int,
        @Query("filter") filter: String?
    ): Single<CommentsResponse>

    /** Posts a comment on a show (or a reply to a comment, per type). */
    @POST("shows/rate")
    fun rateContent(@Body body: RateRequestBody): Single<RateResponse>

    @POST("comments/{type}")
    fun postComment(@Path("type") type: String, @Body body: PostComment): Single<CommentData>

    /** "like" or "unlike" the comment whose id the body holds. */
    @POST("likes/{action}")
    fun likeOrUnlike(@Path("action") action: String, @Body body: IdRequestBody): Single<LikesResponseBody>

    /** Deletes the caller's own comment, or reports someone else's. */
    @POST("comments/{type}/action")
    fun commentAction(@Path("type") type: String, @Body body: IdRequestBody): Single<GeneralResponse>

    /** Deletes the caller's own comment or reply; answers its parent's remaining comment or reply count. */
    @POST("comments/{type}/delete")
    fun deleteComment(@Path("type") type: String, @Body body: IdRequestBody): Single<CommentsResponseBody>

    @POST("comments/{type}/count")
    fun individualCommentCount(@Path("type") type: String, @Body body: IdRequestBody): Single<CommentsResponseBody>
}
