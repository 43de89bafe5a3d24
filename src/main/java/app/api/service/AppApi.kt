/*
 * Retrofit definitions for the shorts feed. getPagedItems asks for limit items after
 * lastEvaluatedKey, and Retrofit leaves a null key out of the query. updateStreamCount posts a
 * stream for the short with the given id.
 */
package app.api.service

import com.network.eight.model.TelveLixListResponse
import io.reactivex.rxjava3.core.Single
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The audio shorts feed, a page at a time.
 */
interface AppApi {

    @GET("shorts")
    fun getPagedItems(@Query("lastEvaluatedKey") lastEvaluatedKey: String?, @Query("limit") limit: Int): Single<TelveLixListResponse>

    @POST("shorts/{id}/streams")
    fun updateStreamCount(@Path("id") id: String): Single<JsonObject>
}
