/*
 * Shows an observed message as a short toast, and type 0 also dismisses the busy dialog first. The
 * value is cast to String, so a null or non-string value throws.
 */
package search

import android.widget.Toast
import app.core.Logger2

class MessageCallback(private val fragment: SearchFragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        when (type) {
            0 -> {
                fragment.dismissBusyDialog()
                Logger2.showToast(
                    Toast.LENGTH_SHORT,
                    message as String,
                    fragment.mContext
                )
            }
            else -> Logger2.showToast(
                Toast.LENGTH_SHORT,
                message as String,
                fragment.mContext
            )
        }
    }
}
