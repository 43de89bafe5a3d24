/*
 * Decides once, after layout, whether a view is on screen. If its visible rect intersects the
 * display bounds, owner is marked visible and an impression is tracked. Otherwise a
 * ScrollVisibilityListener is registered so the impression is tracked when the view scrolls into
 * view.
 */
package app.personalization

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.ViewTreeObserver.OnScrollChangedListener
import com.webengage.sdk.android.Logger
import kotlin.jvm.internal.Ref

class InitialVisibilityListener(
    val view: View,
    val owner: PropertyProcessor,
    val campaignId: String,
) : OnGlobalLayoutListener {
    override
    fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val currentVisibility = Rect()
        view.getGlobalVisibleRect(currentVisibility)
        val screenRect = Rect(
            0, 0, view.resources.displayMetrics.widthPixels,
            view.resources.displayMetrics.heightPixels
        )
        // intersect returns whether the rects overlap; on a 1080x1920 screen a rect at
        // (0,2000,1080,2200) gives false.
        val isCurrentlyVisible = currentVisibility.intersect(screenRect)

        owner.isVisible = (isCurrentlyVisible)
        Logger.d("WebEngage-Inline", "onGlobalLayout: " + campaignId + " " + owner.isVisible)
        if (owner.isVisible) {
            CallbackDispatcher.trackImpression(
                owner.propertyId, owner.variationId, campaignId,
                owner.campaignData!!, true
            )
        } else {
            // If the observer is no longer alive, the error is logged and nothing will track this
            // view's impression later.
            if (view.viewTreeObserver != null && view.viewTreeObserver.isAlive) {
                // The listener is created before it is stored in the Ref, which it reads later to
                // unregister itself.
                val scrollListenerRef = Ref.ObjectRef<Any?>()
                scrollListenerRef.element =
                    ScrollVisibilityListener(view, owner, campaignId, scrollListenerRef)
                view.viewTreeObserver
                    .addOnScrollChangedListener(scrollListenerRef.element as OnScrollChangedListener?)
            } else {
                Logger.e(
                    "WebEngage-Inline",
                    "Target view onViewAttachedToWindow not alive for " + owner.targetViewIdentifier
                )
            }
        }
    }
}
