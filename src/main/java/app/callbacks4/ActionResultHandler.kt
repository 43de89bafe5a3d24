/*
 * Routes one asynchronous result to one of two actions, picked by type, and casts its loosely
 * typed constructor arguments inside each branch. For type 0 it reads the user info held in a
 * Ref.ObjectRef. It then either asks the repository to register with the OTP response, or hands an
 * ErrorBody to owner. For any other type it writes the new like flag and count into the view
 * model's audioShortData and broadcasts them inside the app's own package. Arguments of the wrong
 * kind throw ClassCastException only when invoke runs, not at construction.
 */
package app.callbacks4

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.telvelix.TelveLixViewModel
import app.auth.AuthRepository
import app.core.Logger2
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeModel
import com.network.eight.model.LikesResponseBody
import com.network.eight.model.OtpResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.TrueCallerUserInfo
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// type 0: registration after OTP, otherwise: like status update
class ActionResultHandler(
    private val data: Serializable,
    private val owner: Any?,
    private val context: Context,
    private val payload: Any?,
    private val type: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(response: Any?): Any {
        when (type) {
            0 -> {
                val otpResponse = response as OtpResponse
                // The element is read at call time, so a value set on the ref after construction
                // is still seen; a null element takes the error branch.
                val userInfo = (data as Ref.ObjectRef<*>).element as TrueCallerUserInfo?
                if (userInfo != null) {
                    val body = RegisterRequestBody(
                        userInfo.firstName,
                        userInfo.lastName,
                        userInfo.gender,
                        userInfo.email,
                        null,
                        null,
                        null,
                        userInfo.avatar
                    )
                    (payload as AuthRepository).registerWithOtp(otpResponse, body, userInfo.phoneNumber)
                } else {
                    val error = ErrorBody(null, context.getString(2131951700))
                    (owner as Function1<Any?, Any?>).invoke(error)
                }
            }
            else -> {
                val data = response as LikesResponseBody
                // Any action other than "unlike", compared without case, counts as liked: "UNLIKE"
                // gives false and "like" gives true.
                val isLiked = !"unlike".equals(this.data as String, true)
                Logger2.logWithTag("NEW LIKE STATUS $isLiked", "LIKE")
                val itemData = (owner as TelveLixViewModel).audioShortData
                itemData.liked = isLiked
                itemData.likes = data.likes
                val broadCastData = LikeModel(isLiked, data.likes)
                val i = Intent("shortsLikeChanged")
                // setPackage limits delivery to receivers inside this app.
                i.setPackage(context.packageName)
                val b = Bundle()
                b.putParcelable("data", broadCastData)
                // The request id travels with the LikeModel so receivers can tell which item
                // changed.
                b.putString("id", (payload as IdRequestBody).id)
                i.putExtras(b)
                context.sendBroadcast(i)
            }
        }
        return Unit
    }
}
