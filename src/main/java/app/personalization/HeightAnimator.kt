package app.personalization

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Utility object to animate the height of a view and its parent container.
 */
internal object HeightAnimator {

    /**
     * Animates the transition between 2 heights.
     * @param parent Parent view group to adjust height.
     * @param view Inner view whose height is measured.
     * @param startHeight Starting height.
     * @param endHeight Target height.
     */
    fun animateHeight(parent: ViewGroup, view: View, startHeight: Int, endHeight: Int) {
        // A start of 0 is raised to 1, so an animation from 0 to 300 runs from 1 to 300 over 500
        // ms.
        val height = if (startHeight == 0) 1 else startHeight
        val anim = ValueAnimator.ofInt(height, endHeight).setDuration(500)

        view.measure(
            measureSpecFor(view.layoutParams.width, parent.width),
            measureSpecFor(view.layoutParams.height, parent.height)
        )
        // This measured height is passed as targetHeight. The animation stops early if a frame
        // lands exactly on it.
        val fullHeight: Int = view.measuredHeight

        val set = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(anim)
            start()
        }

        // The parent is collapsed to 0 before it is shown, so it grows with the animated value
        // rather than appearing at full size.
        parent.layoutParams.height = 0
        parent.visibility = View.VISIBLE
        anim.addUpdateListener(HeightUpdateListener(fullHeight, view, set, parent, endHeight))
    }

    private fun measureSpecFor(size: Int, parentSize: Int): Int = when (size) {
        ViewGroup.LayoutParams.MATCH_PARENT ->
            View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY)
        ViewGroup.LayoutParams.WRAP_CONTENT ->
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    }
}
