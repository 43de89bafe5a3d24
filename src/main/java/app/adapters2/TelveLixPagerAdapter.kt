package app.adapters2

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.telvelix.TelveLixItemFragment
import com.network.eight.model.TelveLixItem

/**
 * Pages of the audio shorts feed, one TelveLixItemFragment per short (its item under "data").
 */
class TelveLixPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val audioItems = ArrayList<TelveLixItem>()

    /** Appends a fetched page. */
    fun setList(list: ArrayList<TelveLixItem>) {
        val start = audioItems.size
        audioItems.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount() = audioItems.size

    override fun createFragment(position: Int): Fragment =
        TelveLixItemFragment().apply { arguments = bundleOf("data" to audioItems[position]) }
}
