package com.network.eight.ui.home

import search.SearchFragment

object HomeActivitySearchFragmentRefresher : (SearchFragment) -> Unit {
    override fun invoke(searchFragment: SearchFragment) {
        // Leaves the decision entirely to the fragment's own check (it clears only an empty query).
        searchFragment.onSearchTextChanged()
    }
}
