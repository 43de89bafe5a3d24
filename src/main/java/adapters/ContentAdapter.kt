/*
 * Keeps its own copy of the list given to setList and shows each title as a plain TextView. A tap
 * flips the item's flag in place, redraws only that row, then calls onSelectionChanged, so the
 * caller can read getSelectedList at that point.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import com.network.eight.model.ContentRecommendationData

/** The languages or genres of a cold start step; a tap selects or unselects one. */
class ContentAdapter(
    private val mContext: Context,
    private val onSelectionChanged: () -> Unit,
) : RecyclerView.Adapter<ContentAdapter.ItemViewHolder>() {

    private val items = ArrayList<ContentRecommendationData>()

    fun setList(list: ArrayList<ContentRecommendationData>?) {
        items.clear()
        // A null list leaves the adapter empty.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Null counts as unselected, and the result is a new ArrayList.
     */
    fun getSelectedList() = ArrayList(items.filter { it.isSelected == true })

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(TextView(mContext))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        // unselected items are dimmed
        holder.text.alpha = if (item.isSelected == true) 1f else 0.5f
        holder.text.setOnClickAction {
            // A null flag counts as unselected, so the first tap on such an item sets it to true.
            item.isSelected = item.isSelected != true
            notifyItemChanged(holder.bindingAdapterPosition)
            onSelectionChanged()
        }
    }

    class ItemViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
