/*
 * Shows only the mideNexUI list in the recycler, with the no-internet adapter placed first when
 * offline, and sets the recycler's top margin to 0.
 */
package app.homeui

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.service.NetworkUtils
import app.core.setMarginsOptional

class MideNexListUpdater(
    private val fragment: ShowsFragment
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws ClassCastException if the value is not a String.
        val screenName = value as String

        val adapters = ArrayList<RecyclerView.Adapter<*>>()

        if (!NetworkUtils.isNetworkConnected(fragment.mContext)) {
            adapters.add(fragment.noInternetAdapter)
        }
        adapters.add(fragment.mideNexUIAdapter)
        fragment.getBinding().recyclerList.apply {
            setMarginsOptional(top = 0)
            adapter = ConcatAdapter(adapters)
        }
    }
}
