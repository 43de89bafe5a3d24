package app.network

import com.network.eight.model.AudioData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The episodes of one show for registered users, in pages.
 */
interface ContentDetailApi {

    @GET("shows/{id}/contents")
    fun getContentList(
        @Path("id") id: String,
        @Query("limit") limit: Int,
        @Query("lastEvaluatedKey") lastEvaluatedKey: String?
    ): Observable<ArrayList<AudioData>>
}
