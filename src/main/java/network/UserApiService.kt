package network

import com.network.eight.model.GeneralResponse
import com.network.eight.model.UserNotificationItemModel
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Whether the notification-permission prompt may show for the signed-in user, and its stage.
 */
interface UserApiService {

    @GET("users/me/notification-status")
    fun getNotificationStatus(): Single<UserNotificationItemModel>

    @PUT("users/me/notification-status")
    fun updateNotificationStatus(@Body body: UserNotificationItemModel): Single<GeneralResponse>
}
