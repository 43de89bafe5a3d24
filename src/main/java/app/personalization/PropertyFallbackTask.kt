/*
 * Finishes the property with NO_QUALIFIED_CAMPAIGN_FOUND, then animates any previously tagged
 * personalization view down to zero height.
 */
package app.personalization

import android.view.ViewGroup

class PropertyFallbackTask (private val property: PropertyProcessor){
     fun run() {
        property.finish("NO_QUALIFIED_CAMPAIGN_FOUND", false)
        // Collapses the previously rendered personalization view, if any
        val prevPerContainer = property.container?.findViewWithTag<ViewGroup?>("INLINE_PERSONALIZATION_TAG")
        prevPerContainer?.apply {
            // The tagged view was found inside container, so container is non-null at this point.
            HeightAnimator.animateHeight(property.container!!, this, measuredHeight,0)
        }
    }
}
