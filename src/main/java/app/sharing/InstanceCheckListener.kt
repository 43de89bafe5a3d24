package app.sharing

import app.model.stats.AppPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * This runs on completion whether the task succeeded or failed, and the result is never inspected.
 */
class InstanceCheckListener : OnCompleteListener<Void> {

    override fun onComplete(it: Task<Void>) {
        // reading the lateinit instance fails if it was never initialised
        AppPreferences.instance
    }
}
