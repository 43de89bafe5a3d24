/*
 * Lists streamer options as label rows built through the createItemView and bindItem hooks.
 * Selected options are marked with a check icon, and taps are routed to a
 * StreamerOptionClickAction.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import app.core.getDimensionPixel
import app.core.gone
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import app.databinding.IconLabelItemBinding
import com.network.eight.model.StreamerOptions

class StreamerOptionsAdapter(
    list: ArrayList<StreamerOptions>,
    val onItemClick: (StreamerOptions) -> Unit,
) :
    ItemListAdapter<StreamerOptions>(list = list) {

    /**
     * Same list instance that is handed to the base class, so index i here matches the base's
     * positions.
     */
    private val streamerOptions: ArrayList<StreamerOptions> = list

    inner class StreamerViewHolder(val binding: IconLabelItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    override fun createItemView(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = IconLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return StreamerViewHolder(binding)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, i: Int) {
        val streamerHolder = (holder as StreamerViewHolder)
        val item = streamerOptions[i]
        val binding = streamerHolder.binding
        binding.labelText.apply {
            setMarginsOptional(getDimensionPixel(R.dimen.use4, context))
            this.text = item.textValue
        }

        // Each bind sets the icon one way or the other, so a recycled holder does not keep a check
        // left over from an earlier option.
        if (item.isSelected) {
            binding.iconImage.apply {
                show()
                setImageResource(R.drawable.ic_button_check)
            }
        } else {
            binding.iconImage.gone()
        }

        // Wraps this adapter and the bound item. The listener is replaced on each bind.
        streamerHolder.itemView.setOnClickAction(StreamerOptionClickAction(this, item))
    }
}
