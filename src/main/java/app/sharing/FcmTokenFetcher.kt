package app.sharing

import app.core.Logger2
import app.review.ReviewOrTokenListener
import com.google.firebase.messaging.FirebaseMessaging

object FcmTokenFetcher {

    @JvmStatic
    fun fetchFcmToken(onComplete: (Boolean, String) -> Unit) {
        try {
            Logger2.log("GENERATING FCM TOKEN FOR USER")
            // The token result goes to ReviewOrTokenListener kind 1. A synchronous failure reports
            // false with an empty string.
            FirebaseMessaging.getInstance()
                .token
                .addOnCompleteListener(ReviewOrTokenListener(onComplete, 1))
        } catch (e: Exception) {
            Logger2.logException(e)
            onComplete(false, "")
        }
    }
}
