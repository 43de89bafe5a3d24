/*
 * Handles the server reply to a registration. When the reply has no error, it builds a user entity
 * from the request body and the given user id, saves it to preferences and to the database,
 * updates the analytics user profile and tracks the registration. A successful reply then
 * broadcasts the logged-in state, and any other reply posts the server's error text or a default
 * failure message.
 */
package login

import android.content.Context
import app.analytics.trackRegistration
import app.analytics.updateWebEngageUser
import app.core.LoginType
import app.sharing.UserDbWriter
import com.network.eight.R
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference

internal class RegisterResponseCallback(
    private val userId: String,
    private val body: RegisterRequestBody,
    private val context: Context,
    private val loginType: LoginType,
    private val viewModel: LoginViewModel
) : (GeneralResponse) -> Unit {
    override fun invoke(registerResponse: GeneralResponse) {
        if (registerResponse.error == null) {
            val userEntity = UserEntity()
            userEntity.userId = userId
            userEntity.firstName = body.firstName.orEmpty()
            userEntity.lastName = body.lastName
            userEntity.gender = body.gender
            userEntity.dob = body.dob
            userEntity.email = body.email
            userEntity.avatar = body.avatar
            userEntity.isRegistered = true

            // Save needed data to preference to use later
            saveDataToPreference(userEntity)

            // Save user data to the database
            UserDbWriter.saveUserToDb(userEntity)

            // Update Web Engage with user data
            context.updateWebEngageUser()

            trackRegistration(context, body.firstName.orEmpty(), loginType, null)
        }
        // This check is separate from the error check above, so a reply with no error that is not
        // marked successful still saves the user but shows the default failure message.
        if (registerResponse.isSuccess) {
            viewModel.sendUserLoggedInBroadcast(context)
        } else {
            viewModel.messageLiveData.postValue(registerResponse.error?.errorMessage ?: context.getString(R.string.failed_register))
        }
    }
}
