package com.network.eight.ui.home

import app.search.tabs.SearchFragment

object HomeActivitySearchFragmentRefresher : (SearchFragment) -> Unit {
    override fun invoke(searchFragment: SearchFragment) {
        // Leaves the decision entirely to the fragment's own clearSearchIfEmpty check.
        searchFragment.clearSearchIfEmpty()
    }
}
