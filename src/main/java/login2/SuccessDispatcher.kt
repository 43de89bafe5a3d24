/*
 * Adapts a Play services success callback by kind: kinds 0 and 1 pass the result to target, cast
 * as a one-argument function, and any other kind treats the result as a cloud message.
 */
package login2

import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.q_2

class SuccessDispatcher(private val target: Any, private val kind: Int) : OnSuccessListener<Any> {

    override fun onSuccess(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(t)
            1 -> (target as (Any?) -> Any?).invoke(t)
            // Handle a received cloud message, if there is one.
            else -> {
                val message = t as CloudMessage?
                val messaging = target as FirebaseMessaging
                // A null result skips both calls, so a missing message does nothing.
                if (message != null) {
                    q_2.b(message.a)
                    messaging.e()
                }
            }
        }
    }
}
