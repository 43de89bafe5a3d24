/*
 * Sets a card's corner radius to half its measured height, once, after layout.
 */
package app.personalization

import android.view.ViewTreeObserver.OnGlobalLayoutListener
import kotlin.jvm.internal.Ref

internal class CardRadiusListener(
    val element: CardElement,
    val radiusRef: Ref.ObjectRef<String?>,
) : OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val cardElement = element
        cardElement.card!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        // For example, a height of 120 at density 2.0 gives "30dp", which parseDimension turns
        // back into 60 and caches.
        radiusRef.element = Math.round(cardElement.card!!.height / 2f / cardElement.card!!.resources.displayMetrics.density).toString() + "dp"
        cardElement.card!!.radius = AnalyticsParamsHelper.parseDimension(
            cardElement.context3,
            radiusRef.element,
            0
        ).toFloat()
    }
}
