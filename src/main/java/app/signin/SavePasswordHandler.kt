/*
 * Launches the save-password UI from the SavePasswordResult's intent sender on the hidden activity
 * for a result, under the stored request code.
 */
package app.signin

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.auth.api.identity.SavePasswordResult
import kotlin.jvm.internal.Lambda

class SavePasswordHandler(val activity: HiddenActivity, val requestCode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    public override fun invoke(obj: Any?): Any? {
        var response = obj as SavePasswordResult;
        try {
            activity.b = true;
            activity.startIntentSenderForResult(response.a.intentSender, this.requestCode, null, 0, 0, 0, null);
        } catch (intentSenderException: IntentSender.SendIntentException) {
            // Only SendIntentException is caught, and it is reported under CREATE_UNKNOWN with the
            // exception message, while b keeps the true value set before the launch.
            activity.a(
                activity.a!!,
                "CREATE_UNKNOWN",
                """During save password, found UI intent sender failure: ${intentSenderException.message}"""
            );
        }
        return Unit;
    }
}
