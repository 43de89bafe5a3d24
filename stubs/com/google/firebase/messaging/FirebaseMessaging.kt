// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served here):
// with no server, the registration token is made on the device once and kept in preferences.
package com.google.firebase.messaging

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val prefs: SharedPreferences) {
    /** The same token on every call and every run, until the app's data is cleared. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) {
            prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        })

    companion object {
        private val defaultInstance by lazy {
            FirebaseMessaging(
                FirebaseApp.getInstance().applicationContext
                    .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            )
        }

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}
