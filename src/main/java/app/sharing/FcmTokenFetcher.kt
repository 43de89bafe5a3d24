package app.sharing

import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

object FcmTokenFetcher {

    @JvmStatic
    fun fetchFcmToken(onComplete: (Boolean, String) -> Unit) {
        try {
            Logger2.log("GENERATING FCM TOKEN FOR USER")
            // What ReviewOrTokenListener kind 1 does (its kind 0 needs the rating sheet, which needs
            // HomeActivity). A synchronous failure reports false with an empty string.
            FirebaseMessaging.getInstance()
                .token
                .addOnCompleteListener(OnCompleteListener { if (it.isSuccessful) onComplete(true, it.result) else { Logger2.logException(it.exception); onComplete(false, "") } })
        } catch (e: Exception) {
            Logger2.logException(e)
            onComplete(false, "")
        }
    }
}
