/*
 * Runs on each frame of the new layout's fade. It stops the fade and finishes rendering once the
 * render scope is inactive, and it removes the replaced view when the fade completes.
 */
package app.personalization

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import kotlinx.coroutines.isActive

class LayoutAnimationListener(private val renderEngine: CampaignTemplate,private val animator : ViewPropertyAnimator, private val oldView: View?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if(!renderEngine.scope.isActive){
            animator.cancel()
            renderEngine.finishRender()
        }
        // The animated value reaches 1 on the fade's final frame, so the old view stays visible
        // beneath the new one until then.
        if (animation.animatedValue as Float >= 1f) {
            oldView?.let {
                renderEngine.container.removeView(oldView)
            }
        }
    }
}
