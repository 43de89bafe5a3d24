/*
 * Completes a custom-token sign-in by storing the user's contact number encrypted and then
 * starting the view model's login with the given user id. Any exception thrown along the way is
 * logged and turns into a posted authentication-failure message.
 */
package login

import android.content.Context
import app.core.LoginType
import app.core.Logger2
import app.core.EncryptedPrefs
import app.core.Logger2.logMessage
import com.google.firebase.auth.AuthResult
import com.network.eight.R

internal class CustomTokenLoginCallback(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val loginType: LoginType,
    private val userId: String
) : (AuthResult) -> Unit {
    override fun invoke(authResult: AuthResult) {
        try {
            val firebaseUser = authResult.user
            Logger2.log("CUSTOM TOKEN LOGIN SUCCESS " + firebaseUser?.uid, "LOGIN")

            // Save the contact number
            val contactNumber = if (loginType == LoginType.Whatsapp) viewModel.phoneNumber else viewModel.fullPhoneNumber
            // WhatsApp logins store the plain phone number, and every other login type stores the
            // full phone number.
            EncryptedPrefs.saveEncrypted(contactNumber, "contact")

            // Login the user
            viewModel.loginUser(context, userId, loginType)
        } catch (exception: java.lang.Exception) {
            Logger2.logException(exception)
            // postValue lets the message reach observers from any thread.
            viewModel.messageLiveData.postValue(context.getString(R.string.failure_auth_firebase))
            logMessage("CREDENTIAL CATCH EXCEPTION " + exception.localizedMessage, "LOGIN")
        }
    }
}
