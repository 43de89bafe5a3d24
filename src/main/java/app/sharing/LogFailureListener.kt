/*
 * Logs a failed task's exception message under the Error tag without rethrowing.
 */
package app.sharing

import app.core.Logger2
import com.google.android.gms.tasks.OnFailureListener

class LogFailureListener : OnFailureListener {

    override fun onFailure(e: Exception) {
        Logger2.log("Failed to retrieve document: ${e.message}", "Error")
    }
}
