/*
 * Casts a successful response to the type chosen by caseIndex and passes it to onSuccess. There is
 * no error callback, so a failed cast throws instead. Case 9 fills in missing location fields
 * before delivery, case 11 passes on only an error message, and any other index wraps an ErrorBody
 * in a GeneralResponse.
 */
package app.callbacks4

import app.core.Logger
import com.network.eight.database.entity.InAppNotificationListResponse
import com.network.eight.model.AppVersionResponse
import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.AudioListResponse
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponseBody
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.LikesResponseBody
import com.network.eight.model.MyLibraryResponse
import com.network.eight.model.UserAddressResponse
import com.network.eight.model.UserNotificationItemModel

/**
 * Both constructor arguments are copied into the fields by the init block at the end of the class.
 */
class ResponseDispatcher(onSuccess: (Any?) -> Unit, caseIndex: Int) : (Any?) -> Unit {
    val caseIndex: Int
    val onSuccess: (Any?) -> Unit

    override fun invoke(response: Any?) {
        when (caseIndex) {
            0 -> onSuccess.invoke(response as LikesResponseBody)
            1 -> onSuccess.invoke(response as CommentsResponseBody)
            2 -> onSuccess.invoke(response as CommentData)
            3 -> onSuccess.invoke(response as InAppNotificationListResponse)
            4 -> onSuccess.invoke(response as ArtistDetailResponse)
            5 -> onSuccess.invoke(response as AudioListResponse)
            6 -> onSuccess.invoke(response as AppVersionResponse)
            7 -> onSuccess.invoke(response as MyLibraryResponse)
            // Only the list class is checked; element types are not.
            8 -> onSuccess.invoke(response as ArrayList<*>)
            9 -> {
                // A null response passes this cast and then fails at the !! below; the
                // NullPointerException is caught and only logged, so onSuccess never sees it.
                // Exceptions thrown inside onSuccess are caught the same way.
                val userAddress = response as UserAddressResponse?
                try {
                    // Missing location parts fall back to "others"
                    if (userAddress!!.city.isNullOrEmpty()) {
                        userAddress.city = "others"
                    }
                    if (userAddress.regionName.isNullOrEmpty()) {
                        userAddress.regionName = "others"
                    }
                    // response and userAddress are the same object, so this logs the address after any
                    // "others" fallbacks were written into it.
                    Logger.logWithTag("MY LOCATION  $response", "USER")
                    onSuccess.invoke(userAddress)
                } catch (ex: Exception) {
                    Logger.logException(ex)
                }
            }
            10 -> onSuccess.invoke(response as UserNotificationItemModel)
            // Only the message string is delivered, not the ErrorBody.
            11 -> onSuccess.invoke((response as ErrorBody).errorMessage)
            else -> onSuccess.invoke(GeneralResponse(response as ErrorBody))
        }
    }

    init {
        this.onSuccess = onSuccess
        this.caseIndex = caseIndex
    }
}
