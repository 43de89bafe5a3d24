// Stand-in for Firebase Crashlytics (not served here): keeps the log lines, user id and recorded
// exceptions in memory; nothing is sent anywhere.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()
    var userId: String? = null
        private set

    fun log(message: String) {
        logs.add(message)
    }

    fun setUserId(id: String) {
        userId = id
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
