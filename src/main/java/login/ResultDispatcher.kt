/*
 * Routes a success value according to kind. Kinds 0 to 6 cast target to a one-argument function
 * and pass the value straight through. Kinds 4 and 5 first evaluate HiddenActivity.Companion. Any
 * other kind expects a PendingIntent for a phone-number hint. It wraps the intent in an
 * IntentSenderRequest and hands it to the host's hintLauncher. Errors go to the client's callbacks
 * as onPhoneNumberSelectionError.
 */
package login

import android.app.PendingIntent
import androidx.activity.result.IntentSenderRequest
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnSuccessListener
import hint.HintLauncherHost
import phone.PhoneNumberClient

class ResultDispatcher(val target: Any?, val kind: Int): OnSuccessListener<Any?> {
    override fun onSuccess(value: Any?) = when (kind) {
        0 -> { val cb = target as (Any?) -> Unit; cb(value) }
        1 -> { val cb = target as (Any?) -> Unit; cb(value) }
        2 -> { val cb = target as (Any?) -> Unit; cb(value) }
        3 -> { val cb = target as (Any?) -> Unit; cb(value) }
        4 -> { HiddenActivity.Companion; val cb = target as (Any?) -> Unit; cb(value) }
        5 -> { HiddenActivity.Companion; val cb = target as (Any?) -> Unit; cb(value) }
        6 -> { val cb = target as (Any?) -> Unit; cb(value) }
        else -> {
            // These two casts are outside the try block, so a wrong value or target type throws to
            // the caller instead of being reported.
            val pi = value as PendingIntent
            val client = target as PhoneNumberClient
            // Failures in building the request, or in casting the host to HintLauncherHost, are
            // reported as onPhoneNumberSelectionError. If the exception has no message, a fixed
            // fallback text is used.
            try {
                val request = IntentSenderRequest.Builder(pi.intentSender).build()
                (client.host as HintLauncherHost).hintLauncher.a(request)
            } catch (e: Exception) {
                client.callbacks.dispatch("onPhoneNumberSelectionError", arrayOf<Any?>(e.message ?: "Failed with exception with no reason."))
            }
        }
    }
}
