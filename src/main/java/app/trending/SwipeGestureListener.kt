/*
 * Works out a fling's direction from the angle between its start and end points and moves the
 * fragment's vertical pager. An upward fling goes one page forward, a downward fling goes one page
 * back, and left or right flings are only logged. TrendingFragment creates this listener for its
 * gesture detector, and TrendingTouchListener feeds that detector.
 */
package app.trending

import android.view.GestureDetector
import android.view.MotionEvent
import app.core.Logger2
import app.core.SwipeDirection
import kotlin.math.PI
import kotlin.math.atan2

/**
 * Handles fling gestures and navigates between pages.
 */
class SwipeGestureListener(private val fragment: TrendingFragment) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return super.onDown(e)
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        val start = e1?.x to e1?.y
        val end = e2.x to e2.y
        val swipeDirection = if (start.first != null && start.second != null &&
            end.first != null && end.second != null
        ) {
            // The y difference is start minus end because screen y grows downward, so an upward
            // fling gives a positive angle.
            val angle = atan2(
                (start.second!! - end.second!!).toDouble(),
                (end.first!! - start.first!!).toDouble()
            )
            // Normalises the angle to degrees in [0, 360). Example: start (100, 500) and end (100,
            // 100) give atan2(400, 0) = π/2, then (π/2 + π)·180/π + 180 = 450, and mod 360 gives
            // 90, which is up.
            val degrees = (angle.plus(PI) * 180 / PI + 180) % 360
            when {
                SwipeDirection.inRange(degrees, 45.0f, 135.0f) -> SwipeDirection.up
                SwipeDirection.inRange(degrees, 0.0f, 45.0f) ||
                    SwipeDirection.inRange(degrees, 315.0f, 360.0f) -> SwipeDirection.right
                SwipeDirection.inRange(degrees, 225.0f, 315.0f) -> SwipeDirection.down
                else -> SwipeDirection.left
            }
        } else {
            // Without a start event there is no direction, so the pager stays where it is.
            null
        }

        Logger2.log("SWIPE ${swipeDirection?.name}", "GESTURE")

        val binding = fragment.binding
        when (swipeDirection) {
            SwipeDirection.up -> {
                // With no adapter the bound is 0, so an upward fling moves nothing.
                if (binding.pager.currentItem < fragment.adapter?.itemCount ?: 0) {
                    binding.pager.currentItem += 1
                }
            }
            SwipeDirection.down -> {
                if (binding.pager.currentItem > 0) {
                    binding.pager.currentItem -= 1
                }
            }
            else -> Unit
        }

        return super.onFling(e1, e2, velocityX, velocityY)
    }
}
