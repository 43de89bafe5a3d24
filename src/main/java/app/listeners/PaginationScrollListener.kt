package app.listeners

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] when a list (as a RecyclerView scroll listener) or a NestedScrollView is
 * scrolled down to its end. With [reportEveryScroll] false it fires once per reach of the end.
 * A list laid out at its end that can't scroll further, as a page too short to fill the screen
 * leaves it, asks too: RecyclerView reports such a layout with dx = dy = 0, and the list asks once
 * for each number of rows it holds, so a page answered asks for the next and a layout of the same
 * rows asks nothing.
 */
abstract class PaginationScrollListener(private val reportEveryScroll: Boolean = false) :
    RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

    private var atEnd = false

    /** The rows of the list when its layout last asked for more; an empty list asks nothing. */
    private var rowsAsked = 0

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) reachedEnd(!recyclerView.canScrollVertically(1))
        else if (dx == 0 && dy == 0 && !recyclerView.canScrollVertically(1)) {
            val rows = recyclerView.layoutManager?.itemCount ?: 0
            if (rows != rowsAsked) {
                rowsAsked = rows
                onLoadMore()
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY) reachedEnd(!v.canScrollVertically(1))
    }

    private fun reachedEnd(end: Boolean) {
        if (end && (reportEveryScroll || !atEnd)) onLoadMore()
        atEnd = end
    }
}
