package network

import com.network.eight.database.entity.InAppNotificationListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The signed-in user's in-app notifications, newest first, paged by lastEvaluatedKey.
 */
interface NotificationApiService {

    @GET("notifications/in-app")
    fun getInAppNotifications(@Query("lastEvaluatedKey") lastEvaluatedKey: String? = null): Single<InAppNotificationListResponse>
}
