package app.api.service

import com.network.eight.model.MyLibraryResponse
import com.network.eight.model.SearchCarouselContentData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Trending shows, paged by lastEvaluatedKey, and the most searched tags with their shows.
 */
interface CarouselService {

    @GET("shows/trending")
    fun trendingExtended(@Query("lastEvaluatedKey") lastEvaluatedKey: String?, @Query("limit") limit: Int): Single<MyLibraryResponse>

    @GET("search/trending")
    fun getTrendingSearches(@Query("limit") limit: Int): Single<ArrayList<SearchCarouselContentData>>
}
