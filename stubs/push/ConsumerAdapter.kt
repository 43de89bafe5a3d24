package push

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

/**
 * Stands in for the marketing SDK's FCM message handler, which renders the pushes its own
 * campaigns send. That SDK is not bundled, so no message is one of its own: it shows nothing.
 */
class ConsumerAdapter {
    /** True when the message was the SDK's own and it showed it. */
    fun handleMessage(context: Context, message: RemoteMessage): Boolean = false
}
