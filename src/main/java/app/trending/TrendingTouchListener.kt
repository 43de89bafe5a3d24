/*
 * Passes each non-null touch to the fragment's gesture detector. It always returns true, so the
 * root view claims every touch, even before the detector exists.
 */
package app.trending

import android.view.MotionEvent
import android.view.View

/**
 * Forwards touch events to [TrendingFragment.gestureDetector].
 */
class TrendingTouchListener(private val fragment: TrendingFragment) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        event?.let { fragment.gestureDetector?.onTouchEvent(it) }
        return true
    }
}
