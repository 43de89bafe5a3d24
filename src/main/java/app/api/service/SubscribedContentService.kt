package app.api.service

import com.network.eight.model.MyLibraryResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The signed-in user's library: the shows they subscribed to, paged by lastEvaluatedKey.
 */
interface SubscribedContentService {

    @GET("users/me/library")
    fun getMyLibrary(@Query("lastEvaluatedKey") lastEvaluatedKey: String?, @Query("limit") limit: Int): Single<MyLibraryResponse>
}
