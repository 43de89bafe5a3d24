/*
 * Finishes signing in a returning user once the Firebase step succeeds, using the user carried in
 * the OTP response. It saves profile data, the id, the token and the login flags to preferences,
 * stores recommendations, starts analytics, refreshes device info on the profile and broadcasts
 * that the user is logged in. A response without a user, or any exception on the way, posts a
 * login-failed message instead.
 */
package login

import android.content.Context
import app.analytics.initAppsFlyer
import app.analytics.trackLogin
import app.core.LoginType
import app.core.Logger2
import app.core.EncryptedPrefs.putBoolean
import app.core.EncryptedPrefs
import com.google.firebase.auth.AuthResult
import com.network.eight.R
import com.network.eight.model.ColdStartUtils
import com.network.eight.model.OtpResponse
import com.network.eight.model.saveDataToPreference

internal class ExistingUserLoginCallback(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val loginType: LoginType,
    private val response: OtpResponse
) : (AuthResult) -> Unit {
    override fun invoke(authResult: AuthResult) {
        try {
            Logger2.log("EXISTING USER FIREBASE LOGIN SUCCESS", "LOGIN")

            // For existing user
            val user = response.user
            // The auth result is only logged; whether the login goes ahead depends on the OTP
            // response holding a user.
            if (user != null) {

                Logger2.log("USER DATA ${user.userId}", "USER")

                // Save needed data to preference to use later
                saveDataToPreference(user)

                // Save the required data to preferences
                EncryptedPrefs.saveEncrypted(user.userId, "userId")

                putBoolean("isUserLoggedIn", true)

                putBoolean("isUserRegistered", true)

                EncryptedPrefs.saveEncrypted(user.token, "userToken")

                // Recommendations are saved only when both lists are non-empty, so the non-null
                // assertions below cannot fail.
                if (!user.genrePreference.isNullOrEmpty() && !user.languagePreference.isNullOrEmpty()) {
                    ColdStartUtils().saveSelectedRecommendationsInPreference(user.genrePreference!!, user.languagePreference!!)
                }

                initAppsFlyer(context)

                viewModel.updateProfileWithDeviceInfo(context)
                trackLogin(context, loginType)

                viewModel.sendUserLoggedInBroadcast(context)

            } else {
                viewModel.messageLiveData.postValue(context.getString(R.string.firebase_login_failed))
            }

        } catch (exception: java.lang.Exception) {
            Logger2.logException(exception)
            Logger2.log("CREDENTIAL CATCH EXCEPTION ${exception.localizedMessage}", "LOGIN")
            viewModel.messageLiveData.postValue(context.getString(R.string.firebase_login_failed))
        }
    }
}
