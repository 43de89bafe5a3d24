/*
 * Reacts to Firestore snapshots of a blocked-device document. When the document exists, it sends a
 * blockedUser broadcast limited to this app's package. A missing document or an error is only
 * logged. SnapshotListenerHolder keeps the registration so that it can be removed later.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration

class BlockedUserListener(private val appContext: Context) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        Logger.logMessage("LISTENING TO BLOCKED USER", "BLOCK")
        // The value branch after the elvis runs when error is null.
        error?.let {
            Logger.logDebug("DEVICE BLOCK CHECK ERROR ${error.localizedMessage}")
            Logger.logException(error)
        } ?: value?.let {
            if (it.exists()) {
                Logger.logMessage("USER DEVICE IS BLOCKED", "BLOCK")
                // setPackage keeps the broadcast inside this app, so only its own receivers for
                // the blockedUser action get it.
                Intent("blockedUser").apply {
                    setPackage(appContext.packageName)
                }.run {
                    appContext.sendBroadcast(this)
                }
            } else {
                Logger.logMessage("USER DEVICE ID DOES NOT EXIST IN THE DB", "BLOCK")
            }
        }
    }
}

/** The registration of the current [BlockedUserListener]; removed on resume and on logout. */
object SnapshotListenerHolder {
    var registration: ListenerRegistration? = null
}
