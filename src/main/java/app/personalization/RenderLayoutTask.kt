/*
 * Places a campaign's layout view into its container and fades it in, replacing any earlier tagged
 * personalization view. It first checks that the activity is alive and a layout exists; if not, it
 * cancels the render scope. It measures the container's current height and re-adds the new view at
 * zero alpha, then works out the target height. The height is animated only when it changes and
 * the animation type is default. A LayoutAnimationListener removes the old view after the fade.
 */
package app.personalization

import android.view.View
import android.view.ViewGroup
import com.webengage.sdk.android.Logger
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

class RenderLayoutTask(private val renderEngine: CampaignTemplate) {

    fun run() {
        // If the activity has already been released, nothing is rendered and the scope is left as
        // it is.
        val activity = renderEngine.activityRef.get()
        if(activity != null){
            val layoutView = renderEngine.layoutView()
            if(activity.isFinishing || layoutView == null){
                Logger.e("WebEngage-Inline" , "RenderEngine -> renderLayout. in cancellation for ${renderEngine.campaignId} is layoutView null? ${layoutView == null} is activity finishing? ${activity.isFinishing}")
                renderEngine.scope.cancel(CancellationException("Activity is finishing or layout is null ${renderEngine.campaignId}"))
                return
            }

            val container = renderEngine.container
            // A wrap_content container is measured at its exact width with unbounded height, so
            // oldHeight reflects the content before the swap.
            if (container.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                container.measure(
                    View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }

            val oldHeight = container.measuredHeight
            // When the same view is rendered again, it is not treated as the old view, so the
            // listener will not remove it.
            val oldView = container.findViewWithTag<View?>("INLINE_PERSONALIZATION_TAG")?.takeIf { it !== layoutView }

            layoutView.tag = "INLINE_PERSONALIZATION_TAG"

            // Removing it first keeps addView from failing when the view already has a parent.
            container.removeView(layoutView)
            layoutView.alpha = 0.0f
            container.addView(layoutView)

            // For a wrap_content container, the height is the layout's measured height at the
            // container's inner width. For example, width 1080 with 24 px padding on each side
            // measures at 1032. A fixed height of 0 or more is used directly. Any other value,
            // such as match_parent, uses the container's measured height.
            var newHeight = if (container.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
                layoutView.measure(
                    View.MeasureSpec.makeMeasureSpec(container.width - container.paddingLeft - container.paddingRight, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                layoutView.measuredHeight
            } else{
                if (container.layoutParams.height >= 0) container.layoutParams.height else container.measuredHeight
            }

            val animator = layoutView.animate().alpha(1f)
            animator.duration = 500


            // The animation type is compared case-insensitively. Without a height animation, the
            // view is set to wrap_content and the container is made visible at once.
            if (oldHeight != newHeight && renderEngine.animationType().equals("default", ignoreCase = true)) {
                HeightAnimator.animateHeight(container, layoutView, oldHeight, newHeight)
            } else {
                layoutView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                container.visibility = View.VISIBLE
            }

            animator.setUpdateListener(LayoutAnimationListener(renderEngine, animator, oldView))
            // Bringing the view to the front draws the fading-in view above the old one.
            container.bringChildToFront(layoutView)
        }

    }

}
