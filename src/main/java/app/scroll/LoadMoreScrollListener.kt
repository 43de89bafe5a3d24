package app.scroll

import androidx.core.widget.NestedScrollView

/**
 * Calls [onLoadMore] each time a NestedScrollView is scrolled down to the end of its content,
 * unless [isLoading].
 */
abstract class LoadMoreScrollListener(var isLoading: Boolean) : NestedScrollView.OnScrollChangeListener {

    abstract fun onLoadMore()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val content = v.getChildAt(0) ?: return
        if (!isLoading && scrollY > oldScrollY && scrollY >= content.measuredHeight - v.measuredHeight) {
            onLoadMore()
        }
    }
}
