/*
 * When the push-token fetch succeeds, writes the token and the device id into the register body
 * and sends it to the profile update; a failed fetch is ignored.
 */
package login

import android.content.Context
import com.network.eight.model.RegisterRequestBody

internal class FcmTokenCallback(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val body: RegisterRequestBody,
    private val deviceId: String
) : (Boolean, String) -> Unit {
    override fun invoke(status: Boolean, token: String) {
        if (status) {
            body.fcmToken = token
            body.deviceId = deviceId
            viewModel.updateUserProfile(context, body)
        }
    }
}
