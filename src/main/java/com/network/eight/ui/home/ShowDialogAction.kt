/*
 * When invoked with a TrendingFragment, asks it to refresh its list.
 */
package com.network.eight.ui.home

object ShowDialogAction : (app.trending.TrendingFragment) -> Unit  {
    override fun invoke(fragment: app.trending.TrendingFragment) {
        fragment.refreshList()
    }
}
