/*
 * Refreshes the continue-listening items and rebuilds the recycler's adapter chain. The new items
 * are diffed against the content adapter's current dataList, that same list is refilled in place,
 * and only the changes are dispatched. The recycler then gets a fresh ConcatAdapter that puts the
 * no-internet adapter first when offline, followed by the main continue-listening adapter and the
 * mideNexUI adapter.
 */
package app.homeui

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.api.service.NetworkUtils
import app.core.Logger2
import app.recyclerview.diff.PublishedContentListItemDiffCallback
import com.network.eight.model.PublishedContentListItem

class ContinueListeningUpdater(
    private val fragment: ShowsFragment
) : (Any?) -> Unit {
    override fun invoke(items: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = items as ArrayList<PublishedContentListItem>
        val adapters = ArrayList<RecyclerView.Adapter<*>>()

        val contentAdapter = fragment.continueListeningContentAdapter
        try {
            // The diff must be computed before the clear below, because the callback is given the
            // adapter's own dataList and would otherwise compare against an empty list.
            val diffResult = DiffUtil.calculateDiff(
                PublishedContentListItemDiffCallback(contentAdapter.dataList, list)
            )
            contentAdapter.dataList.clear()
            contentAdapter.dataList.addAll(list)
            diffResult.dispatchUpdatesTo(contentAdapter)
        } catch (e: Exception) {
            // A failure is only logged, and the adapter chain below is still rebuilt.
            Logger2.logException(e)
        }
        if (!NetworkUtils.isNetworkConnected(fragment.mContext))
            adapters.add(fragment.noInternetAdapter)
        adapters.add(fragment.continueListeningMainAdapter)
        adapters.add(fragment.mideNexUIAdapter)
        // A new ConcatAdapter replaces the previous one on each call.
        fragment.getBinding().recyclerList.adapter = ConcatAdapter(adapters)
    }
}
