package app.personalization

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams

/**
 * Listener that updates the height of a view and its parent during an animation.
 * @param targetHeight The measured height of the view at which the animation is stopped.
 * @param view The view whose height is being animated.
 * @param animationSet The AnimatorSet to control animation.
 * @param parent The parent ViewGroup to adjust height as well.
 * @param fullHeight The end height value of the animation.
 */
internal class HeightUpdateListener(
    private val targetHeight: Int,
    private val view: View,
    private val animationSet: AnimatorSet,
    private val parent: ViewGroup,
    private val fullHeight: Int,
) : AnimatorUpdateListener {

    /**
     * The animator must be built with ofInt, because animatedValue is cast to Int.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int

        // Reaching targetHeight hands the view back to WRAP_CONTENT and cancels the whole set. The
        // parent keeps the height set on the previous frame.
        when (value) {
            targetHeight -> {
                view.layoutParams.height = LayoutParams.WRAP_CONTENT
                animationSet.cancel()
            }

            else -> {
                view.layoutParams.height = value
                parent.layoutParams.height = value
                // At fullHeight only the view returns to WRAP_CONTENT, while the parent stays at
                // the fixed value.
                if (value == fullHeight) {
                    view.layoutParams.height = LayoutParams.WRAP_CONTENT
                }
            }
        }
        // Layout params are changed in place, so a new layout must be requested on every frame.
        view.requestLayout()
    }
}
