package network

import com.network.eight.database.entity.InAppNotificationListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The signed-in user's in-app notifications, newest first.
 */
interface NotificationApiService {

    @GET("notifications/in-app")
    fun getInAppNotifications(): Single<InAppNotificationListResponse>
}
