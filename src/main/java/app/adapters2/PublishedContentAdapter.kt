package app.adapters2

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import com.network.eight.model.PublishedContentListItem

/** Shows found by a search, in a row or (isGrid) a grid; a tap hands on the show. */
class PublishedContentAdapter(
    private val mContext: Context,
    private val isGrid: Boolean,
    private val onItemClick: (PublishedContentListItem) -> Unit,
) : RecyclerView.Adapter<PublishedContentAdapter.ShowViewHolder>() {

    val items = ArrayList<PublishedContentListItem>()

    fun updateItems(newItems: ArrayList<PublishedContentListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShowViewHolder(TextView(mContext))

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        holder.text.setOnClickAction { onItemClick(item) }
    }

    class ShowViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
