/*
 * Holds the list it is given rather than a copy, so caller changes show only after the adapter is
 * notified. Each row is a bare TextView with the show's name.
 */
package app.adapters2

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import com.network.eight.model.ExtendedContentListItem

/** One trending section's shows, side by side; a tap hands on the show's id. */
class ContentPortraitAdapter(
    private val contents: ArrayList<ExtendedContentListItem>,
    private val onItemClick: (String) -> Unit,
) : RecyclerView.Adapter<ContentPortraitAdapter.ContentViewHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = contents[position]
        holder.text.text = item.name
        // The item is captured at bind time, so a tap reports the show that row was last bound to.
        holder.text.setOnClickAction { onItemClick(item.id) }
    }

    class ContentViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
