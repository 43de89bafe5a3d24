/*
 * Applies the corner radius recorded by ImageElement to the image's drawable, once, after layout.
 * It resolves "h/2" to half the view's height in dp, then parses the radius to pixels. The
 * drawable is changed only when it is an L.c_2 whose g differs from the new radius.
 */
package app.personalization

import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageView
import kotlin.jvm.internal.Ref

internal class ImageRadiusListener(
    val imageElement: ImageElement,
    val radiusRef: Ref.ObjectRef<String?>,
) : OnGlobalLayoutListener {
    override
    fun onGlobalLayout() {
        val element = imageElement
        element.view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // For example, a height of 100 at density 2.5 gives "20dp", which parses to 50.
        if (radiusRef.element == "h/2") radiusRef.element =
            (Math.round(element.view.height / 2f / element.view.resources.displayMetrics.density).toString() + "dp")

        var radius =
            AnalyticsParamsHelper.parseDimension(element.context4, radiusRef.element, 0).toFloat()

        var d: Drawable? = (element.view as ImageView).drawable
        if (d is L.c_2) {
            val round = d
            if (round.g != radius) {
                // Radii above 0.05 set d.shader to e; a radius of 0, such as from unparsable text,
                // sets it to null.
                val fillBitmap = radius > 0.05f
                if (fillBitmap) {
                    round.d.shader = round.e
                } else {
                    round.d.shader = null
                }
                round.g = radius
                round.invalidateSelf()
            }
        }
    }
}
