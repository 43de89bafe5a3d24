/*
 * Binds a fixed list of strings to icon-label rows. Each bind writes the label, shows or hides the
 * shared icon view according to showArrow, and wires a tap that passes the same string back. The
 * adapter offers no way to change items after construction.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.IconLabelItemBinding
import com.network.eight.R

/**
 * Rows of text labels (the profile menu, report reasons). A tap hands the row's label to
 * [onItemClick]; [showArrow] marks each row with an arrow.
 */
class MenuItemAdapter(
    private val items: List<String>,
    private val showArrow: Boolean,
    private val onItemClick: (String) -> Unit,
) : RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>() {

    inner class MenuItemViewHolder(val binding: IconLabelItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuItemViewHolder(IconLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val label = items[position]
        holder.binding.labelText.text = label
        // Both branches set the icon's visibility, so every bound row ends in a known state
        // however its recycled view was left.
        if (showArrow) {
            holder.binding.iconImage.setImageResource(R.drawable.ic_arrow_right)
            holder.binding.iconImage.show()
        } else {
            holder.binding.iconImage.gone()
        }
        // The lambda captures label, not position, so the click reports the string this row was
        // bound with.
        holder.itemView.setOnClickAction { onItemClick(label) }
    }
}
