/*
 * Calls releaseAdapter with true on the TrendingFragment it is given.
 */
package com.network.eight.ui.home

object TrendingFragmentAction : (app.trending.TrendingFragment) -> Unit {
    override fun invoke(trendingFragment: app.trending.TrendingFragment) {
        trendingFragment.releaseAdapter(true)
    }
}
