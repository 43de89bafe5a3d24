/*
 * Dispatches observed values by type: 0 refreshes the search screen's bottom padding, 1 and 2 play
 * the clicked song through the host activity, and any other type schedules a delayed task for a
 * search term.
 */
package search

import app.callbacks.TaskRunnable
import app.core.ContentSource
import com.network.eight.model.SongDataClicked

class SearchFragmentCallback(private val fragment: SearchFragment, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                fragment.updatePadding()
            }
            1 -> fragment.parentActivity.playSongData(data as SongDataClicked)
            2 -> fragment.parentActivity.playSongInternal(
                data as SongDataClicked, true,
                ContentSource.SEARCH
            )
            else -> {
                val searchTerm = data as String
                // Cancelling first clears earlier posted tasks, so only the last term held for
                // 2000 ms without a newer one runs.
                fragment.cancelPendingRequests()
                fragment.mainHandler.postDelayed(
                    TaskRunnable(28, searchTerm, fragment),
                    2000
                )
            }
        }
    }
}
