/*
 * Draws a caller-owned option list in OptionsAdapter's row holder. Unlike that adapter, it keeps
 * the selection itself, as a single position rather than a flag in each model. Colouring compares
 * the bound position with selectedPosition, so if the list is reordered the selection stays with
 * the slot, not the option.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.getColorCompat
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.IconLabelItemBinding
import com.network.eight.R
import com.network.eight.model.OptionsModel

/**
 * Lists the options given (text, optional icon). When [isSelectable], a tap selects that option
 * alone, coloured, and [selectedPosition] gives it (-1 while none is); otherwise taps do nothing.
 */
class OptionsAdapter2(val options: ArrayList<OptionsModel>, private val isSelectable: Boolean) :
    RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    /**
     * Set only by a tap, and stays -1 until the first one.
     */
    var selectedPosition = -1
        private set

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionsAdapter.OptionViewHolder(IconLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: OptionsAdapter.OptionViewHolder, position: Int) {
        val option = options[position]
        holder.binding.apply {
            labelText.text = option.text
            labelText.setTextColor(getColorCompat(if (position == selectedPosition) R.color.colorSecondary else R.color.primary_text, labelText.context))
            if (option.icon != 0) {
                iconImage.setImageResource(option.icon)
                iconImage.show()
            } else iconImage.gone()
        }
        // Redraws the old and new rows so only one is coloured. For example, with row 2 selected,
        // a tap on row 5 sets selectedPosition to 5, then rebinds row 2 plain and row 5 coloured.
        // The position is read at tap time, so it reflects any shifts since binding.
        if (isSelectable) holder.itemView.setOnClickAction {
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            if (previous >= 0) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }
}
