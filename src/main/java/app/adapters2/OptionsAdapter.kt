/*
 * Keeps a private list of OptionsModel that callers fill through getOptions, and draws each option
 * as a label with an optional icon. The label colour follows each option's own isSelected flag.
 * The adapter never changes selection itself: onOptionClick receives the tapped model, and any
 * change to isSelected, with the matching notify, must come from outside.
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
 * Lists options (text, optional icon); the selected ones are coloured. A tap hands the option to
 * [onOptionClick].
 */
class OptionsAdapter(private val onOptionClick: (OptionsModel) -> Unit) :
    RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    private val options = ArrayList<OptionsModel>()

    class OptionViewHolder(val binding: IconLabelItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Returns the live list, not a copy, so adding or removing entries through it needs a notify
     * call.
     */
    fun getOptions() = options

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(IconLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.binding.apply {
            labelText.text = option.text
            labelText.setTextColor(getColorCompat(if (option.isSelected) R.color.colorSecondary else R.color.primary_text, labelText.context))
            // An icon of 0 means none, since 0 is never a valid resource id. The view is hidden
            // rather than left showing a recycled row's image.
            if (option.icon != 0) {
                iconImage.setImageResource(option.icon)
                iconImage.show()
            } else iconImage.gone()
        }
        holder.itemView.setOnClickAction { onOptionClick(option) }
    }
}
