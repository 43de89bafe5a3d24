/*
 * Draws each OptionsModel as an icon, a title and a subtitle, with no click handling and no way to
 * change the list after construction. Unlike OptionsAdapter, it sets the icon unconditionally,
 * without checking for 0.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding
import com.network.eight.model.OptionsModel

/** Read-only steps list: icon, title (text) and description (subText) per row. */
class OptionsAdapter3(private val options: ArrayList<OptionsModel>) :
    RecyclerView.Adapter<OptionsAdapter3.OptionViewHolder>() {

    override fun getItemCount(): Int = options.size

    /**
     * attachToRoot is false, so RecyclerView adds the row to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.binding.icon.setImageResource(option.icon)
        holder.binding.title.text = option.text
        holder.binding.subtitle.text = option.subText
    }

    class OptionViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}
