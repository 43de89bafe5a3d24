/*
 * Routes a failed Play services task to logging picked by kind: kind 0 goes through Logger2 with
 * an SMS tag, and any other kind goes to the Android error log.
 */
package login2

import android.util.Log
import app.core.Logger2
import com.google.android.gms.tasks.OnFailureListener

class FailureDispatcher(private val kind: Int) : OnFailureListener {

    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                Logger2.logException(e)
                // A null localized message is concatenated as the text "null".
                Logger2.log(
                    "SMS RETRIEVER CLIENT FAILURE " +
                    e.localizedMessage, "SMS"
                )
            }
            // Crashlytics: fetching settings failed.
            else -> Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
        }
    }
}
