/*
 * Function object that routes the category fragment's callbacks by kind. Kind 0 receives a new tag
 * list: it writes the list into the tag adapter with a DiffUtil update, shows the browse section
 * with load-more enabled, and fetches results for the first tag. Kind 1 receives a tapped content
 * id: it asks the host's trending view model to load that content, or shows a toast when offline.
 */
package app.search

import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import app.api.service.NetworkUtils
import app.core.ContentSource
import app.core.Logger2
import app.recyclerview.diff.DiffCallback
import com.network.eight.R
import com.network.eight.database.entity.SearchTagsResponse

class SearchTagsHandler(
    private val fragment: SearchFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as ArrayList<SearchTagsResponse>
                val categoryAdapter = fragment.categoryAdapter
                // The selection resets to the first tag, which matches the fetch below.
                categoryAdapter.selectedPosition = 0
                // The diff is calculated before the adapter's list changes, because it compares
                // the old items with the response.
                val itemCallback = DiffCallback(categoryAdapter.getItems(), response)
                val diffResult = DiffUtil.calculateDiff(itemCallback)
                val items = categoryAdapter.getItems()
                // The adapter's own list is cleared and refilled in place before dispatching, so
                // its data matches the diff it receives.
                items.clear()
                items.addAll(response)
                diffResult.dispatchUpdatesTo(categoryAdapter)
                with(fragment.parentFrag) {
                    setBrowseByCategoryVisible(true)
                    setLoadMoreListener(true)
                }
                // The response must be non-empty; response[0] throws IndexOutOfBoundsException
                // otherwise.
                fragment.fetchSearchResults(response[0].value, false)
            }
            else -> {
                val contentId = result as String
                val activity = fragment.mContext
                val isNetworkConnected = NetworkUtils.isNetworkConnected(activity)
                if (isNetworkConnected) {
                    with(fragment.parentFrag) {
                        // The network is checked first, so the busy dialog never opens while
                        // offline.
                        showBusyDialog()
                        trendingViewModel.loadSourceContent(
                            activity,
                            contentId,
                            ContentSource.SEARCH,
                            getString(R.string.search)
                        )
                    }
                } else {
                    Logger2.showToast(Toast.LENGTH_SHORT,
                        fragment.getString(R.string.no_internet_connection),
                        activity
                    )
                }
            }
        }
    }
}
