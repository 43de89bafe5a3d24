package com.network.eight.ui.home

import app.trending.TrendingFragment

object HomeActivityTrendingFragmentUpdater : (TrendingFragment) -> Unit {
    override fun invoke(trendingFragment: TrendingFragment) {
        // Passes true to clearAdapter; this object does nothing else.
        trendingFragment.clearAdapter(true)
    }
}
