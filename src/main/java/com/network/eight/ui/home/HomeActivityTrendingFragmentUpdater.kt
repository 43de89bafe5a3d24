package com.network.eight.ui.home

import app.trending.TrendingFragment

object HomeActivityTrendingFragmentUpdater : (TrendingFragment) -> Unit {
    override fun invoke(trendingFragment: TrendingFragment) {
        // Passes true to releaseAdapter; this object does nothing else.
        trendingFragment.releaseAdapter(true)
    }
}
