/*
 * Declares Retrofit calls for one artist's detail and a paged list of the artist's songs, using
 * the same paths and parameters as ApiService's artist calls.
 */
package network

import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.AudioListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Artists for guests.
 */
interface ExposedApiService {

    @GET("artists/{id}")
    fun getArtistDetail(@Path("id") artistId: String): Single<ArtistDetailResponse>

    /**
     * Retrofit leaves a null lastEvaluatedKey out of the query string, but limit is always sent.
     */
    @GET("artists/{id}/songs")
    fun getArtistSongs(
        @Path("id") artistId: String,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?,
        @Query("limit") limit: Int
    ): Single<AudioListResponse>
}
