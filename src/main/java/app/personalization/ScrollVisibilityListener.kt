/*
 * On each scroll change, checks whether the view intersects the screen. The first time it turns
 * visible while owner is marked not visible, it marks owner visible, tracks one impression and
 * unregisters itself through the shared Ref.
 */
package app.personalization

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnScrollChangedListener
import kotlin.jvm.internal.Ref

class ScrollVisibilityListener(
    val view: View,
    val owner: PropertyProcessor,
    val campaignId: String,
    val scrollListenerRef: Ref.ObjectRef<Any?>,
) : OnScrollChangedListener {
    override
    fun onScrollChanged() {
        val currentVisibility = Rect()
        view.getGlobalVisibleRect(currentVisibility)
        val screenRect = Rect(
            0, 0, view.resources.displayMetrics.widthPixels,
            view.resources.displayMetrics.heightPixels
        )
        val isCurrentlyVisible = currentVisibility.intersect(screenRect)
        val wasVisible: Boolean = owner.isVisible
        // This reduces to isCurrentlyVisible && !wasVisible, so scrolling back out does nothing.
        if (wasVisible != isCurrentlyVisible && isCurrentlyVisible && !wasVisible) {
            owner.isVisible = (true)
            CallbackDispatcher.trackImpression(
                owner.propertyId, owner.variationId, campaignId,
                owner.campaignData!!, true
            )
            // The Ref holds this same listener object, so removing its element unregisters this
            // listener.
            view.viewTreeObserver.removeOnScrollChangedListener(scrollListenerRef.element as OnScrollChangedListener?)
        }
    }
}
