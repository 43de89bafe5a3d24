/*
 * Launches the One Tap begin-sign-in UI from the result's intent sender on the hidden activity for
 * a result. It uses the stored request code, no fill-in intent, zero flags and no options.
 */
package app.signin

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.auth.api.identity.BeginSignInResult
import kotlin.jvm.internal.Lambda

class BeginSignInHandler(val activity: HiddenActivity, val requestCode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    public override fun invoke(obj: Any?): Any? {
        var response = obj as BeginSignInResult;
        try {
            activity.b = true;
            activity.startIntentSenderForResult(response.a.intentSender, this.requestCode, null, 0, 0, 0, null);
        } catch (intentSenderException: IntentSender.SendIntentException) {
            // Only a SendIntentException is caught, and it is reported with the GET_UNKNOWN type
            // and the exception message, while other exceptions propagate.
            activity.a(
                activity.a!!,
                "GET_UNKNOWN",
                """During begin sign in, one tap ui intent sender failure: ${intentSenderException.message}"""
            );
        }
        return Unit;
    }
}
