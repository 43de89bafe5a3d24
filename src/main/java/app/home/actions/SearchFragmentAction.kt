/*
 * Reusable callback that tells a SearchFragment its search text changed; the shared instance is
 * built with arity 1.
 */
package app.home.actions

import kotlin.jvm.internal.Lambda
import search.SearchFragment

class SearchFragmentAction(
        arity: Int
) : (SearchFragment) -> Unit, Lambda<Unit>(arity) {
    override fun invoke(searchFragment: SearchFragment) = searchFragment.onSearchTextChanged()

    companion object {
        val instance = SearchFragmentAction(1)
    }
}
