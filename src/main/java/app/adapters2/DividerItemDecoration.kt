/*
 * Draws the given drawable as a divider under each visible RecyclerView child except the last.
 * Each divider spans the parent's width inside its horizontal padding and is as tall as the
 * drawable's intrinsic height.
 */
package app.adapters2

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration(
    private val divider: Drawable,
) : RecyclerView.ItemDecoration() {

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight
        // The range ends at childCount - 2, so no divider follows the last visible child; with 0
        // or 1 children the range is empty and nothing is drawn.
        for (i in 0..(parent.childCount - 2)) {
            val child: View = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
