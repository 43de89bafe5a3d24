/*
 * Gives every RecyclerView item a bottom offset of spacing pixels, so items are separated by that
 * gap and the last item gets it too.
 */
package app.adapters2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private val horizontal = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (horizontal) outRect.right = spacing
        else outRect.bottom = spacing
    }
}
