/*
 * Forwards a search-text change to the given SearchFragment by calling its onSearchTextChanged.
 */
package com.network.eight.ui.home

import search.SearchFragment

object SearchFragmentAction : (SearchFragment) -> Unit {
    override fun invoke(searchFragment: SearchFragment) {
        searchFragment.onSearchTextChanged()
    }
}
