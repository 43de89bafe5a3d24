package app.listeners

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] when a list (as a RecyclerView scroll listener) or a NestedScrollView is
 * scrolled down to its end. With [reportEveryScroll] false it fires once per reach of the end.
 */
abstract class PaginationScrollListener(private val reportEveryScroll: Boolean = false) :
    RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

    private var atEnd = false

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) reachedEnd(!recyclerView.canScrollVertically(1))
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY) reachedEnd(!v.canScrollVertically(1))
    }

    private fun reachedEnd(end: Boolean) {
        if (end && (reportEveryScroll || !atEnd)) onLoadMore()
        atEnd = end
    }
}
