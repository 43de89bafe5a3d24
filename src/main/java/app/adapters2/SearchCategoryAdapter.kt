/*
 * Keeps its own list of episodes, replaced wholesale by updateItems. Each episode is shown as a
 * plain TextView built in code, holding the episode name. A tap passes the episode's songId, not
 * the model, to onItemClick.
 */
package app.adapters2

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import com.network.eight.model.AudioData

/** The episodes found for the selected tag; a tap hands on the episode's id. */
class SearchCategoryAdapter(private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<SearchCategoryAdapter.ResultViewHolder>() {

    private val items = ArrayList<AudioData>()

    /**
     * Returns the live list, so changes made through it need a notify from the caller.
     */
    fun getItems() = items

    fun updateItems(newItems: ArrayList<AudioData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResultViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        holder.text.setOnClickAction { onItemClick(item.songId) }
    }

    class ResultViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
