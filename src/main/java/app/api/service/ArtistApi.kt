/*
 * Retrofit call for indie artists. limit is sent as the page size, and Retrofit omits a null
 * lastEvaluatedKey from the query.
 */
package app.api.service

import com.network.eight.model.AudioListResponse
import com.network.eight.model.FansListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Indie artists (radio), paged by lastEvaluatedKey.
 */
interface ArtistApi {

    @GET("artists/indie")
    fun getIndieRadioList(@Query("lastEvaluatedKey") lastEvaluatedKey: String?, @Query("limit") limit: Int): Single<AudioListResponse>
}
