package app.callbacks

import androidx.core.widget.NestedScrollView

/**
 * Listens to a scroll view and calls [onBackPressed] each time it is scrolled to the end of its
 * content (the list then asks for its next page). [atEnd] is whether it starts there.
 */
abstract class BackPressCallback(private var atEnd: Boolean) : NestedScrollView.OnScrollChangeListener {

    abstract fun onBackPressed()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val end = scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight
        if (end && !atEnd) onBackPressed()
        atEnd = end
    }
}
