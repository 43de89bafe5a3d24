/*
 * Stores the phone number and register body on the view model before checking the network, so both
 * are kept even offline. It then handles the OTP response as a LoginType.TrueCaller login, or
 * posts a no-internet message when there is no connection.
 */
package login

import android.content.Context
import app.api.service.NetworkUtils.isNetworkConnected
import app.core.LoginType
import com.network.eight.R
import com.network.eight.model.OtpResponse
import com.network.eight.model.RegisterRequestBody

internal class OtpResponseCallback(
    private val viewModel: LoginViewModel,
    private val context: Context
) : (OtpResponse, RegisterRequestBody, String) -> Unit {

    override fun invoke(response: OtpResponse, body: RegisterRequestBody, phone: String) {
        viewModel.phoneNumber = phone
        viewModel.registerRequestBody = body

        if (context.isNetworkConnected()) {
            viewModel.handleOtpResponse(context, LoginType.TrueCaller, response)
        } else {
            viewModel.messageLiveData.postValue(context.getString(R.string.msg_no_internet))
        }
    }
}
