/*
 * Declares the Retrofit endpoints a guest can call: show and episode detail, episode and content
 * lists, participants, comments, search and continue-listening. Each call returns an RxJava Single
 * or Observable that emits one decoded body or an error. Lists page in one of three ways: an
 * opaque lastEvaluatedKey from the previous page, an offset, or a page number. Retrofit leaves a
 * nullable query value out of the URL when it is null.
 */
package app.api.service

import com.google.gson.JsonObject
import com.network.eight.database.entity.SearchResponse
import com.network.eight.database.entity.SearchTagsResponse
import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.CommentsResponse
import com.network.eight.model.FansListResponse
import com.network.eight.model.MoreLikeThisResponse
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The public API for guests: no sign-in, so the user id (where one matters) is passed as a query.
 */
interface ExposedApi {
    @GET("shows/more-like-this")
    fun getMoreLikeThis(@Query("genre") genre: String, @Query("id") contentId: String): Single<MoreLikeThisResponse>


    /**
     * Takes no arguments; the two hero lists differ only by path.
     */
    @GET("shows/heroes")
    fun fetchHeroList(): Single<ArrayList<PublishedContentListItem>>

    @GET("shows/heroes/podcasts")
    fun fetchPodcastHeroes(): Single<ArrayList<PublishedContentListItem>>

    /**
     * Pages by a numeric offset instead of a key; a null offset is left out of the query string.
     */
    @GET("shows/{id}/episodes/next")
    fun fetchNextSeriesEpisodes(
        @Path("id") seriesId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int?
    ): Observable<ArrayList<AudioData>>

    /**
     * Returns an Observable, which Retrofit's Rx adapter completes after the one list it emits.
     */
    @GET("shows/{id}/audios")
    fun fetchSeriesAudios(@Path("id") seriesId: String, @Query("userId") userId: String): Observable<ArrayList<AudioData>>

    /**
     * Same path and response type as getPublicContent below; both fetch a show by its id.
     */
    @GET("shows/{id}")
    fun fetchRecord(@Path("id") recordId: String): Observable<PublishedContentListItem>

    @GET("shows/{id}")
    fun getPublicContent(@Path("id") id: String): Observable<PublishedContentListItem>

    /**
     * Same path as getExposedContentDetail; this variant sends a userId, the other an optional
     * lang that is omitted when null.
     */
    @GET("episodes/{id}")
    fun fetchSongData(@Path("id") songId: String, @Query("userId") userId: String): Single<AudioData>

    @GET("episodes/{id}")
    fun getExposedContentDetail(@Path("id") id: String, @Query("lang") lang: String?): Single<AudioData>

    @GET("search/category")
    fun getCategoryResults(@Query("genre") genre: String?): Single<ArrayList<AudioData>>

    /**
     * A null lastEvaluatedKey or filter is left out of the query string entirely; contentId is
     * substituted into the path.
     */
    @GET("comments/{contentId}")
    fun getComments(
        @Path("contentId") contentId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int,
        @Query("filter") filter: String?
    ): Single<CommentsResponse>

    /**
     * Same path as getRecordContent; this one pages with limit and key, that one sends only an
     * optional deviceId.
     */
    @GET("shows/{id}/contents")
    fun getContentList(
        @Path("id") id: String,
        @Query("limit") limit: Int,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?
    ): Observable<ArrayList<AudioData>>

    @GET("shows/{id}/contents")
    fun getRecordContent(@Path("id") id: String, @Query("deviceId") deviceId: String?): Observable<ArrayList<AudioData>>

    /**
     * getFeedEpisodes below sends the same path, parameters and response type.
     */
    @GET("shows/{id}/episodes")
    fun getSeriesEpisodes(
        @Path("id") seriesId: String,
        @Query("userId") userId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>

    @GET("shows/{id}/episodes")
    fun getFeedEpisodes(
        @Path("id") seriesId: String,
        @Query("userId") userId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>

    @GET("artists/indie")
    fun getIndieRadioList(@Query("lastEvaluatedKey") lastEvaluatedKey: String?, @Query("limit") limit: Int): Single<AudioListResponse>

    /**
     * getRecordParticipants sends the identical request.
     */
    @GET("shows/{id}/participants")
    fun getParticipants(@Path("id") contentId: String): Single<ArrayList<UserEntity>>

    @GET("shows/{id}/participants")
    fun getRecordParticipants(@Path("id") contentId: String): Single<ArrayList<UserEntity>>

    @GET("search/tags")
    fun getSearchTags(): Single<ArrayList<SearchTagsResponse>>

    /**
     * type is optional and omitted from the URL when null.
     */
    @GET("search")
    fun search(@Query("q") query: String, @Query("type") type: String?): Single<SearchResponse>

    /**
     * Pages by page number, unlike the key-paged lists above, and returns raw JsonObject items, so
     * the caller decides how to read each one.
     */
    @GET("search/content")
    fun searchContent(
        @Query("category") category: String?,
        @Query("q") query: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String?
    ): Single<ArrayList<JsonObject>>

    /**
     * The user id goes in the path here, not as a query value as in the episode calls.
     */
    @GET("users/{id}/continue-listening")
    fun getContinueListening(@Path("id") userId: String): Single<ArrayList<PublishedContentListItem>>
}
