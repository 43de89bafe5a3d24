/*
 * Logs the exception of a failed task, then calls onComplete with false for both arguments.
 */
package app.launch

import app.core.Logger2
import app.environment.MultiCaseFunction2
import com.google.android.gms.tasks.OnFailureListener

class FailureCallback(private val onComplete: MultiCaseFunction2) :
    OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger2.logException(e)
        onComplete.invoke(false, false)
    }
}
