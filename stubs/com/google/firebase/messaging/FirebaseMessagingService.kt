// Stand-in for firebase-messaging's FirebaseMessagingService (not served here): a Service that
// hands each intent it is started with to onNewToken (action NEW_TOKEN, extra "token") or else to
// onMessageReceived, one at a time off the main thread, as the real service does.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import java.util.concurrent.Executors

open class FirebaseMessagingService : Service() {
    private val executor = Executors.newSingleThreadExecutor()

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        executor.execute {
            val token = intent?.getStringExtra("token")
            if (intent?.action == "com.google.firebase.messaging.NEW_TOKEN" && token != null) onNewToken(token)
            else onMessageReceived(RemoteMessage(intent?.extras ?: Bundle()))
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }
}
