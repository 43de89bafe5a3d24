package app.search

import app.core.gone
import app.core.visible
import com.network.eight.R

/**
 * The message appears only when the list is empty; the error string, matched by exact text, shows
 * the no-internet view instead.
 */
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
