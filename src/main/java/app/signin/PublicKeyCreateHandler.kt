/*
 * Launches the PendingIntent received for public-key credential creation on the hidden activity
 * for a result, under the stored request code.
 */
package app.signin

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import kotlin.jvm.internal.Lambda

class PublicKeyCreateHandler(val activity: HiddenActivity, val requestCode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    public override fun invoke(obj: Any?): Any? {
        var pendingIntent = obj as PendingIntent;
        try {
            activity.b = true;
            activity.startIntentSenderForResult(pendingIntent.intentSender, this.requestCode, null, 0, 0, 0, null);
        } catch (intentSenderException: IntentSender.SendIntentException) {
            // A failure to send the intent is reported as CREATE_UNKNOWN with the exception
            // message, and the handler still returns Unit.
            activity.a(
                activity.a!!,
                "CREATE_UNKNOWN",
                """During public key credential, found IntentSender failure on public key creation: ${intentSenderException.message}"""
            );
        }
        return Unit;
    }
}
