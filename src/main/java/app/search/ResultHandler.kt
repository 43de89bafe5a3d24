/*
 * Holds two display callbacks: one switches the category search screen between its message text
 * and no-internet view based on a status string, and one passes downloaded entries to a downloads
 * adapter.
 */
package app.search

import app.core.gone
import app.core.visible
import app.ui.downloads.MyDownloadsFragment
import com.network.eight.R
import com.network.eight.database.entity.MyDownloadsEntity

internal fun CategorySearchFragment.handleResult(result: String) {
    with(binding) {
        lavCategorySearchProgress.gone()
        if (resultsAdapter.list.isEmpty()) {
            tvCategorySearchMessage.run {
                text = result
                visible()
            }
        } else {
            tvCategorySearchMessage.gone()
        }
        flNoInternetSearch.gone()
        // The error message swaps the text message for the no-internet view
        if (result == mContext.getString(R.string.text_error)) {
            tvCategorySearchMessage.gone()
            flNoInternetSearch.visible()
        }
    }
}

/** Shows the downloaded shows in My Space's downloads section (kind 4). */
class ResultHandler(private val fragment: MyDownloadsFragment, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // The cast throws if the value is null or not a List, and element types are only checked
        // when the adapter reads them.
        fragment.myDownloadsAdapter.submitList(value as List<MyDownloadsEntity>)
    }
}
