/*
 * Logs a Firebase event after setting the user id and default parameters, which Firebase adds to
 * this and later events; the caller's bundle is logged unchanged.
 */
package app.analytics

import app.core.DeviceInfo
import android.os.Bundle
import app.core.EncryptedPrefs
import com.network.eight.model.isUserRegistered
import app.firebase.firebaseAnalytics

object FirebaseEventLogger {
    fun logFirebaseEvent(bundle: Bundle, eventName: String) {
        val analytics = firebaseAnalytics
        val distinctId = EncryptedPrefs.getUserId()
        analytics.setUserId(distinctId)
        val newBundle = Bundle().apply {
            putString("advertiseid", DeviceInfo.advertiseId)
            putString("user_id", distinctId)
            // Stored as the text true or false, since it is put as a string.
            putString("userRegistered", isUserRegistered().toString())
            putString("application", "ANDROID")
        }
        analytics.setDefaultEventParameters(newBundle)
        analytics.logEvent(eventName, bundle)
    }
}
