/*
 * Callback that releases a TrendingFragment's adapter, where kind chooses the flag: kind 0 passes
 * false, and any other kind passes true.
 */
package app.home.actions

import kotlin.jvm.internal.Lambda
import app.trending.TrendingFragment

class TrendingFragmentAction(
        arity: Int,
        val kind: Int
) : (TrendingFragment) -> Unit, Lambda<Unit>(arity) {
    override fun invoke(trendingFragment: TrendingFragment) = when (kind) {
        0 -> trendingFragment.releaseAdapter(false)
        else -> trendingFragment.releaseAdapter(true)
    }

    companion object {
        /**
         * Shared instances; HomeNavigationHandler uses hideTrending when it opens notifications.
         */
        val hideTrending = TrendingFragmentAction(1, 0)
        val showTrending = TrendingFragmentAction(1, 1)
    }
}
