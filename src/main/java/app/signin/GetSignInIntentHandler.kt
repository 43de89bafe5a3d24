/*
 * Starts the sign-in PendingIntent's intent sender for a result on the hidden activity under the
 * stored request code, passing no fill-in intent and no flags.
 */
package app.signin

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import kotlin.jvm.internal.Lambda

class GetSignInIntentHandler(val activity: HiddenActivity, val requestCode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    public override fun invoke(obj: Any?): Any? {
        var pendingIntent = obj as PendingIntent;
        try {
            // b is set to true before launching and stays true even when the launch fails.
            activity.b = true;
            activity.startIntentSenderForResult(pendingIntent.intentSender, this.requestCode, null, 0, 0, 0, null);
        } catch (intentSenderException: IntentSender.SendIntentException) {
            activity.a(
                activity.a!!,
                "GET_UNKNOWN",
                """During get sign-in intent, one tap ui intent sender failure: ${intentSenderException.message}"""
            );
        }
        return Unit;
    }
}
