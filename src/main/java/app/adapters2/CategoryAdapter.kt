/*
 * Shows a fixed list of ShareType options as rows with a title and an icon. Tapping a row passes
 * its option to the callback.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ShareType
import app.core.setOnClickAction
import app.databinding.ItemRowBinding

class CategoryAdapter(
    private val options: ArrayList<ShareType>,
    private val onItemClick: (ShareType) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = options[position]
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        val viewHolder = holder as CategoryViewHolder

        viewHolder.binding.label.text = item.title
        viewHolder.binding.icon.setImageResource(item.iconRes)

        // A new listener is set on each bind, so a recycled row reports the option it is bound to
        // now.
        viewHolder.itemView.setOnClickAction { onItemClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return CategoryViewHolder(binding)
    }

    inner class CategoryViewHolder(val binding: ItemRowBinding) :
        RecyclerView.ViewHolder(binding.rootView)
}
