/*
 * Retrofit calls behind search, each emitting one decoded result or an error through an RxJava
 * Single. Text search pages by page number and limit, while trending results are fetched for a
 * given set of ids.
 */
package app.api.service

import com.google.gson.JsonObject
import com.network.eight.database.entity.SearchResponse
import com.network.eight.database.entity.SearchTagsResponse
import com.network.eight.model.AudioData
import com.network.eight.model.GeneralResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Search for registered users: by text, by tag (genre) and by category, plus hit counting.
 */
interface SearchService {

    /**
     * ids is a single query value, so several ids must already be joined into one string.
     */
    @GET("search/trending-results")
    fun getTrendingResults(@Query("ids") ids: String): Single<ArrayList<AudioData>>

    @GET("search/category")
    fun getCategoryResults(@Query("genre") genre: String?): Single<ArrayList<AudioData>>

    @GET("search/tags")
    fun getSearchTags(): Single<ArrayList<SearchTagsResponse>>

    /**
     * A null category, q or type is left out of the URL; results come back as raw JsonObject
     * items.
     */
    @GET("search/content")
    fun searchContent(
        @Query("category") category: String?,
        @Query("q") query: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String?
    ): Single<ArrayList<JsonObject>>

    @GET("search")
    fun searchGlobal(@Query("q") query: String): Single<SearchResponse>

    /**
     * A POST with no body; only the id in the path names the content.
     */
    @POST("search/hits/{id}")
    fun updateHits(@Path("id") contentId: String): Single<GeneralResponse>
}
