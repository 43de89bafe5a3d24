package app.api.service

import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.BackPressRecommendedContentListItem
import com.network.eight.model.CheckSubscriptionResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.MideNexUiResponse
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SubscribeResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Shows and episodes for registered users; the signed-in user comes from the Authorization header.
 */
interface AudioService {
    /** The Shows tab's server-driven sections, each with the URL of its items. */
    @GET("home/sections")
    fun fetchMideNexList(): Single<ArrayList<MideNexUiResponse>>

    @GET
    fun fetchMideNexData(@Url url: String): Single<ArrayList<PublishedContentListItem>>

    /** A page of a section's items: limit of them from offset, for its view-all list. */
    @GET
    fun fetchMideNexPage(@Url url: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<ArrayList<PublishedContentListItem>>


    @GET("shows/heroes")
    fun fetchHeroList(): Single<ArrayList<PublishedContentListItem>>

    /** Hero podcasts: all of them for premium users, the trending ones for the rest. */
    @GET("shows/podcasts")
    fun fetchPodcasts(): Single<ArrayList<PublishedContentListItem>>

    @GET("shows/podcasts/trending")
    fun fetchTrendingPodcasts(): Single<ArrayList<PublishedContentListItem>>

    @GET("episodes/{id}")
    fun getPublishedContentDetail(@Path("id") id: String): Single<AudioData>

    @GET("shows/{id}/episodes")
    fun getSeriesEpisodes(
        @Path("id") seriesId: String,
        @Query("sort") sort: String?,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>

    @GET("shows/{id}/episodes/next")
    fun fetchNextSeriesEpisodes(
        @Path("id") seriesId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int?
    ): Observable<ArrayList<AudioData>>

    @GET("shows/{id}/episodes/next")
    fun fetchNextAudios(
        @Path("id") seriesId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int?
    ): Observable<ArrayList<AudioData>>

    @POST("shows/subscribe")
    fun subscribe(@Body body: IdRequestBody): Observable<SubscribeResponse>

    @POST("shows/unsubscribe")
    fun unsubscribe(@Body body: IdRequestBody): Observable<SubscribeResponse>

    @GET("shows/{id}/subscribed")
    fun checkRecordSubscribed(@Path("id") seriesId: String): Observable<CheckSubscriptionResponse>

    @GET("shows/{id}")
    fun getPublishedContent(@Path("id") id: String): Observable<PublishedContentListItem>

    /** The shows offered when the user leaves the show [id]. */
    @GET("shows/{id}/back-press")
    fun getBackPressRecommendation(@Path("id") id: String): Single<BackPressRecommendedContentListItem>

    @GET("shows/{id}/contents")
    fun getRecordContentList(
        @Path("id") id: String,
        @Query("limit") limit: Int,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?
    ): Observable<ArrayList<AudioData>>
}
