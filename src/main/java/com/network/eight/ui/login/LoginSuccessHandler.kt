/*
 * Runs after the logged-in broadcast. It stops the progress indicator, clears the logged-out flag
 * and logs a registration event to Facebook. It then opens the home screen as a fresh task,
 * carrying any deep-link extras.
 */
package com.network.eight.ui.login

import app.analytics.FacebookEventLogger
import android.content.Intent
import com.facebook.appevents.AppEventsLogger
import com.network.eight.ui.home.HomeActivity
import app.core.Logger2
import app.core.EncryptedPrefs.putBoolean

internal class LoginSuccessHandler(private val loginActivity: LoginActivity) : () -> Unit {

    override fun invoke() {
        Logger2.log("USER LOGGED IN BROADCAST RECEIVED AT LOGIN", "BROAD")
        loginActivity.hideProgress()
        putBoolean("isLoggedOutUser", false)
        // The event logger is created on the first call and reused from the shared holder
        // afterwards.
        if (FacebookEventLogger.logger == null) {
            FacebookEventLogger.logger = AppEventsLogger.newLogger(loginActivity)
        }
        // Registration event, guarded by the SDK's crash shield
        FacebookEventLogger.logger!!.logEvent("fb_mobile_complete_registration")
        val intent = Intent(loginActivity, HomeActivity::class.java)
        loginActivity.deepLinkExtras?.let { extras ->
            Logger2.log("EXTRAS RECEIVED USER LOGIN", "DEEPLINK")
            intent.putExtras(extras)
        }
        // NEW_TASK with CLEAR_TASK removes the login activity and everything beneath it, so
        // pressing back on the home screen does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        loginActivity.startActivity(intent)
    }
}
