package app.referral

import android.widget.Toast
import app.core.Logger2.showToast
import com.network.eight.R

/**
 * Dismisses the fragment's dialog and shows a toast: a generic error for mode 0,
 * the received message otherwise.
 */
class ToastHandler(
    private val fragment: UpiDetailsFragment,
    private val mode: Int,
) : (String) -> Unit {
    /**
     * Every mode except 0 shows the message as received; both dismiss the dialog first.
     */
    override fun invoke(msg: String) {
        when (mode) {
            0 -> {
                fragment.dismissDialog()
                val context = fragment.mContext
                showToast(Toast.LENGTH_SHORT, context.getString(R.string.something_went_wrong), context)
            }

            else -> {
                fragment.dismissDialog()
                showToast(Toast.LENGTH_LONG, msg, fragment.mContext)
            }
        }
    }
}
