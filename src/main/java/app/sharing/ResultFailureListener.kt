/*
 * Routes a task failure to target by kind: 0 logs and sends a fixed error message, 1 sends null
 * without logging, and other kinds fail the TaskCompletionSource with the same exception.
 */
package app.sharing

import app.core.Logger2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource

class ResultFailureListener(val target: Any, val kind: Int) :
    OnFailureListener {

    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                Logger2.logException(e)
                (target as (String?) -> Unit)("The application encountered some problem while processing the link")
            }
            1 -> (target as (String?) -> Unit)(null)
            else -> (target as TaskCompletionSource<*>).setException(e)
        }
    }
}
