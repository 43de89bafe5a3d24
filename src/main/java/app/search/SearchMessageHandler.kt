/*
 * Function object passed to the category fragment's LiveData observers, with its behaviour chosen
 * by kind. Kind 1 hides the spinner and shows text in place of an empty results list. When the
 * text equals the no-internet string, it shows the offline view instead.
 */
package app.search

import app.core.gone
import app.core.show
import com.network.eight.R

class SearchMessageHandler(
    private val fragment: SearchFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // The flag value needs no handling here.
                result as Boolean?
            }
            else -> {
                // A non-String result on this path throws ClassCastException.
                val message = result as String
                val binding = fragment.binding
                with(binding) {
                    lavCategorySearchProgress.gone()
                    if (fragment.resultsAdapter.getItems().isEmpty()) {
                        tvCategorySearchMessage.text = message
                        tvCategorySearchMessage.show()
                    } else tvCategorySearchMessage.gone()
                    flNoInternetSearch.gone()
                }
                // Compared with the localized string, so only that exact text swaps the message
                // for the offline view.
                if (message == fragment.mContext.getString(R.string.no_internet_connection)) {
                    with(binding) {
                        tvCategorySearchMessage.gone()
                        flNoInternetSearch.show()
                    }
                }
            }
        }
    }

}
