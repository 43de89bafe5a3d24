/*
 * Shows a title-less dialog, tied to the given activity, that holds one row of text. The dialog is
 * as wide as the screen less a fixed margin and has the light background colour. The text view is
 * made visible only when showMessage is true, and cancelling the dialog runs onCancelAction when a
 * caller has set it.
 */
package app.dialogs

import android.app.Dialog
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.R
import app.core.firebaseLogger
import app.core.getColorCompat
import app.core.makeVisible
import app.databinding.TextRowBinding

class BusyDialog2(
    val activity: FragmentActivity,
    private val showMessage: Boolean
) : Dialog(activity) {

    private val binding by lazy { TextRowBinding.inflate(layoutInflater) }
    /**
     * Callers assign this after construction; while it is null, cancelling does nothing beyond
     * closing the dialog.
     */
    var onCancelAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width is replaced below with a pixel
        // value, and the height stays wrap content.
        window!!.setLayout(-1, -2)
        setContentView(binding.rootView)

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val dimension = Point()
        display.getSize(dimension)
        val screenPadding = 60
        // The width is in pixels, so a 1080-pixel-wide display gives a 1020-pixel dialog.
        val width = dimension.x - screenPadding
        try {
            // Set dialog width
            val layoutParams = window!!.attributes
            layoutParams.width = width
            window!!.attributes = layoutParams
            window!!.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.backgroundLight, context)))
            // Show the message text
            if (showMessage) {
                binding.textView.makeVisible()
            }
        } catch (e: Exception) {
            // A failure while sizing or colouring the window is passed to firebaseLogger, and the
            // cancel listener below is still set.
            firebaseLogger(e)
        }

        setOnCancelListener {
            onCancelAction?.invoke()
        }
    }
}
