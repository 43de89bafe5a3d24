/*
 * Runs the click action at most once per 600 ms window, measured with the monotonic
 * elapsed-real-time clock.
 */
package app.core

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val block: () -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        // Clicks inside the window are dropped, not queued. With clicks at 1000 and 1400 ms, the
        // second is ignored, and the window still runs from 1000.
        if (SystemClock.elapsedRealtime() - lastClickTime < 600) return
        lastClickTime = SystemClock.elapsedRealtime()
        block()
    }
}
