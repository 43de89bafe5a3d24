/*
 * Only asks the given trending fragment to refresh its list.
 */
package com.network.eight.ui.home

import app.trending.TrendingFragment

object HomeActivityBottomSheetHider : (TrendingFragment) -> Unit {
    override fun invoke(trendingFragment: TrendingFragment) {
        trendingFragment.refreshList()
    }
}
