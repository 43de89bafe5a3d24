/*
 * Displays a list of expandable rows, each with a title and a description that is shown or hidden
 * according to the item's isExpanded flag. Binding sets both texts, rotates avatarImage to match
 * the flag, and attaches an AccordionToggleAction, built from this adapter and the holder, as the
 * row's click handler.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.*
import app.databinding.AccordionItemBinding
import com.network.eight.model.AccordionItem

class AccordionAdapter(
    val items: ArrayList<AccordionItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var expandedPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): RecyclerView.ViewHolder {
        val binding = AccordionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccordionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,position: Int) {
        val item = items[position]
        holder as AccordionViewHolder
        with(holder.binding) {
            subtitleText.text = item.title
            val bodyTextView = tvAccordionItemDescription.apply { text = item.description }
            // Each bind animates to its target angle, 90 when expanded and 0 when collapsed, so a
            // recycled row settles at its new item's state.
            if (item.isExpanded) {
                avatarImage.animate().rotation(90f).start()
                bodyTextView.show()
            } else {
                avatarImage.animate().rotation(0f).start()
                bodyTextView.hide()
            }
            holder.itemView.setOnClickAction(AccordionToggleAction(this@AccordionAdapter,holder))
        }
    }

    inner class AccordionViewHolder(val binding: AccordionItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
