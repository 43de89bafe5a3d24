/*
 * Restyles a ButtonElement's button whenever the view tree lays out, and works only once
 * registered as a global layout listener. It builds a GradientDrawable from the content's style
 * map: bg sets the fill, cr the corner radius, and bc with bw the border. It sets that drawable as
 * the background with centered gravity, then wraps it in a RippleDrawable.
 */
package app.personalization

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatButton

class ButtonStyler(val host: ButtonElement) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        host.button!!.width
        host.button!!.height

        val drawable = GradientDrawable()
        val styles = host.content.styles
        // Color.parseColor failures become null, so an unreadable color is skipped instead of
        // throwing.
        val bg = styles.get("bg")?.toString()?.let { color ->
            runCatching { Color.parseColor(color) }.getOrNull()
        }
        bg?.let {
            // Set the button's background color
            drawable.setColor(it)
        }
        val cr = styles.get("cr") as String?
        if (!cr.isNullOrBlank()) {
            val radius = DimensionUtils.parseDimension(host.context2, cr, 0)
            drawable.cornerRadius = radius.toFloat()
        }
        val bc = styles.get("bc")?.toString()?.let { color ->
            runCatching { Color.parseColor(color) }.getOrNull()
        }
        val bw = styles.get("bw")?.toString()
        bc?.let { borderColor ->
            val borderWidth = if (bw.isNullOrBlank().not()) {
                DimensionUtils.parseDimension(host.context2, bw, 0)
            } else 2
            drawable.setStroke(borderWidth, borderColor)
            drawable.shape = GradientDrawable.RECTANGLE
        }
        (host.getView() as AppCompatButton).background = drawable
        (host.getView() as AppCompatButton).gravity = Gravity.CENTER
        val rippleColor = ColorStateList.valueOf(Color.parseColor("#1f000000"))
        // Each pass builds a fresh gradient and replaces the background before wrapping it, so
        // ripples never nest; with no mask, the ripple is clipped to the gradient.
        host.getView().background = RippleDrawable(
            rippleColor,
            host.getView().background,
            null
        )
    }
}
