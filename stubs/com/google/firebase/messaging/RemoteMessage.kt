// Stand-in for firebase-messaging's RemoteMessage (not served here): a message read from the
// extras FCM delivers, where "from" is the sender, "gcm.n.*" the notification and the other
// string extras the data.
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val from: String? get() = bundle.getString("from")

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("gcm.") || it.startsWith("google.") || it in setOf("from", "message_type", "collapse_key") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.n.") }) Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.n.title")
        val body: String? = bundle.getString("gcm.n.body")
        val imageUrl: Uri? = bundle.getString("gcm.n.image")?.let(Uri::parse)
        val eventTime: Long? = bundle.getString("gcm.n.event_time")?.toLongOrNull()
    }
}
