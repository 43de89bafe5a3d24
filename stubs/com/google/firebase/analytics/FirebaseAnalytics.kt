// Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics, not served
// here): nothing is sent; the events logged are kept in memory so they can be inspected.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.UUID

class FirebaseAnalytics private constructor() {
    /** Every event logged in this process (name, params), oldest first. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(ArrayList())

    private val instanceId = UUID.randomUUID().toString().replace("-", "")

    /** One id for the process. */
    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
    }

    /** Nothing to do: no event leaves the device. */
    fun setUserId(id: String?) {}

    fun setDefaultEventParameters(parameters: Bundle?) {}

    companion object {
        private val defaultInstance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context) = defaultInstance
    }
}
