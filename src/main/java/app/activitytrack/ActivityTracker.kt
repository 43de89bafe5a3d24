package app.activitytrack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.Logger2

/** An activity the tracker follows, with the listener told of each of its lifecycle steps. */
class ActivityEntry(val activity: Activity) {
    var listener: ((ActivityEntry, String) -> Unit)? = null
}

/**
 * Follows the activities that asked for an entry (one entry each): every lifecycle step of such an
 * activity goes to its entry's listener, and a destroyed activity's entry is dropped.
 */
class ActivityTracker {
    val entries = ArrayList<ActivityEntry>()

    /** Logs the step with the activity's name. */
    val defaultListener: (ActivityEntry, String) -> Unit = { entry, step ->
        Logger2.log("${entry.activity.localClassName} $step", "ACTIVITY")
    }

    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = notify(activity, "CREATED")
        override fun onActivityStarted(activity: Activity) = notify(activity, "STARTED")
        override fun onActivityResumed(activity: Activity) = notify(activity, "RESUMED")
        override fun onActivityPaused(activity: Activity) = notify(activity, "PAUSED")
        override fun onActivityStopped(activity: Activity) = notify(activity, "STOPPED")
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = notify(activity, "SAVED")
        override fun onActivityDestroyed(activity: Activity) {
            notify(activity, "DESTROYED")
            entries.removeAll { it.activity === activity }
        }
    }

    private fun notify(activity: Activity, step: String) {
        entries.filter { it.activity === activity }.forEach { it.listener?.invoke(it, step) }
    }

    companion object {
        @Volatile
        var instance: ActivityTracker? = null
    }
}
