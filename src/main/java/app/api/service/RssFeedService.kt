/*
 * Two Retrofit calls for feed shows: one episode by id, and a show's episodes paged by
 * lastEvaluatedKey and limit, each as a Single.
 */
package app.api.service

import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Feed (RSS) shows for registered users.
 */
interface RssFeedService {

    @GET("episodes/{id}")
    fun fetchRssFeed(@Path("id") episodeId: String): Single<AudioData>

    /**
     * Unlike ExposedApi.getFeedEpisodes, this sends no userId query.
     */
    @GET("shows/{id}/episodes")
    fun getFeedEpisodes(
        @Path("id") seriesId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>
}
