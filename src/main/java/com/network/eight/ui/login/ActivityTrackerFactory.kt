/*
 * Returns the tracker entry for the login activity. The process-wide tracker is created on first
 * use, and the activity is registered only once.
 */
package com.network.eight.ui.login

import android.app.Activity
import app.activitytrack.ActivityEntry
import app.activitytrack.ActivityTracker

internal class ActivityTrackerFactory(private val loginActivity: LoginActivity) : () -> ActivityEntry {
    override fun invoke(): ActivityEntry {
        // Lazily creates the shared tracker instance
        if (ActivityTracker.instance == null) {
            synchronized(ActivityTracker::class.java) {
                // This second null check runs inside the lock. Two threads that both saw null
                // cannot each create a tracker.
                if (ActivityTracker.instance == null) {
                    ActivityTracker.instance = ActivityTracker()
                }
            }
        }
        val tracker = ActivityTracker.instance!!
        val activity: Activity = loginActivity
        val entries = tracker.entries
        // The scan matches by identity. An existing entry is returned without registering
        // lifecycle callbacks again.
        for (entry in entries) {
            if (entry.activity === activity) {
                return entry
            }
        }
        val entry = ActivityEntry(activity)
        activity.application.registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks)
        entries.add(entry)
        entry.listener = tracker.defaultListener
        return entry
    }
}
