package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] once the list is scrolled to its last item and has grown since the last call.
 * Callers reset [loading] and [previousTotal] when they clear the list.
 */
abstract class ScrollListener : RecyclerView.OnScrollListener() {
    var loading = true
    var previousTotal = 0

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val total = manager.itemCount
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        if (!loading && dy > 0 && manager.findLastVisibleItemPosition() >= total - 1) {
            loading = true
            onLoadMore()
        }
    }
}
