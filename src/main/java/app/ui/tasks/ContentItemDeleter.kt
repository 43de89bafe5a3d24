package app.ui.tasks

import app.adapters2.TrendingAdapter
import app.trending.TrendingFragment

/**
 * Runnables posted to the Trending pager: 5 shows the next-page loader on the last page, any other
 * kind (a page arrived or failed) hides it.
 */
class ContentItemDeleter(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as TrendingFragment).adapter?.showLoader(true)
            else -> (target as TrendingAdapter).showLoader(false)
        }
    }
}
