package network

import com.network.eight.model.ContentRecommendationData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The genres a new user picks from at cold start.
 */
interface PublishedContentApi {

    @GET("recommendations")
    fun getRecommendations(): Single<ArrayList<ContentRecommendationData>>
}
