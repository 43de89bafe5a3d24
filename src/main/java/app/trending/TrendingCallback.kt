/*
 * Updates the trending screen from values delivered to one callback, whose mode decides how the
 * value is read. Mode 0 takes a Boolean and mutes the adapter's current player. Mode 1 takes a
 * page of items and appends it to the list. Any other mode takes a message and shows it as a
 * toast.
 */
package app.trending

import android.widget.Toast
import app.ui.tasks.ContentItemDeleter as HomeRunnable
import app.core.Logger2
import app.core.gone
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.model.ExtendedContentListItem

class TrendingCallback(
    private val trendingFragment: TrendingFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val isPlaying = value as Boolean?
                val fragment = trendingFragment
                val adapter = fragment.adapter
                // isViewReady is checked first, so the value is only unwrapped once the view is
                // ready.
                if (fragment.isViewReady() && isPlaying!!) adapter?.muteCurrentPlayer()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val itemList = value as ArrayList<ExtendedContentListItem>
                val fragment = trendingFragment
                val adapter = fragment.adapter ?: return@invoke
                try {
                    // The pager's first child is cast to RecyclerView. If that fails, the
                    // exception is logged and the list update below still runs.
                    val childAt = fragment.binding.pager.getChildAt(0)
                    (childAt as RecyclerView).post(HomeRunnable(adapter, 28))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
                val binding = fragment.binding
                binding.flNoInternetTrending.gone()
                binding.lavTrendingProgress.gone()
                binding.tvTrendingMessage.gone()
                // Append the new page to the items already shown
                val newList = ArrayList<ExtendedContentListItem>()
                newList.addAll(adapter.items)
                newList.addAll(itemList)
                adapter.updateList(newList)
            }
            else -> {
                // Every mode other than 0 and 1 lands here, and the dialog is dismissed before the
                // toast.
                val msg = value as String
                val fragment = trendingFragment
                fragment.dismissDialog()
                Logger2.showToast(Toast.LENGTH_SHORT, msg, fragment.mContext)
            }
        }
    }
}
