/*
 * Reacts to load results on the trending screen through one callback, whose mode decides how the
 * value is used. Mode 0 posts a task to the pager's list. Mode 1 turns an error string into either
 * the no-internet panel or an inline message. Any other mode closes the dialog and opens the
 * fragment it is given.
 */
package app.trending

import app.core.Logger2
import app.core.gone
import app.core.show
import app.ui.tasks.ContentItemDeleter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R

class TrendingResultHandler(
    private val trendingFragment: TrendingFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val fragment = trendingFragment
        when (mode) {
            0 -> {
                value as Boolean?

                try {
                    (fragment.binding.pager.getChildAt(0) as RecyclerView).post(ContentItemDeleter(fragment, 5))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            1 -> {
                val errorString = value as String
                // With no adapter nothing is changed, not even the progress view.
                val adapter = fragment.adapter ?: return@invoke

                try {
                    (fragment.binding.pager.getChildAt(0) as RecyclerView).post(ContentItemDeleter(adapter, 6))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }

                val bg = fragment.binding
                bg.lavTrendingProgress.gone()
                bg.tvTrendingMessage.gone()

                // An empty list always shows the no-internet panel, whatever the error says. For
                // example, 0 items and "Server error" still shows the panel.
                if (adapter.items.isEmpty()) {
                    bg.flNoInternetTrending.show()
                    return@invoke
                }

                // A match against the localized no-connection text also shows the panel. Any other
                // error with items on screen, such as 3 items and "Server error", hides the panel
                // and shows the text inline.
                if (errorString == fragment.mContext.getString(R.string.no_internet_connection)) {
                    bg.flNoInternetTrending.show()
                    return@invoke
                }

                bg.flNoInternetTrending.gone()
                val messageView = fragment.binding.tvTrendingMessage
                messageView.text = errorString
                messageView.show()
            }
            else -> {
                val creatorFragment = value as Fragment?
                fragment.dismissDialog()
                // The fragment value must be non-null here, and it is shown with false as the
                // second argument.
                fragment.parentActivity.showFragment(creatorFragment!!, false)
            }
        }
    }
}
