/*
 * Logs a failed link request, then reports it by kind: 0 passes null, as DeepLinks expects, while
 * other kinds pass a fixed error message.
 */
package app.sharing

import app.core.Logger2
import com.google.android.gms.tasks.OnFailureListener

class ShortLinkFailureListener(val callback: (String?) -> Unit, val kind: Int) : OnFailureListener {

    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                Logger2.logException(e)
                callback(null)
            }
            else -> {
                Logger2.logException(e)
                callback("The application encountered some problem while processing the link")
            }
        }
    }
}
