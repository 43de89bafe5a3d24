/*
 * Draws a fixed list of PremiumFeatureModel as icon, title and description rows, with no click
 * handling. The caller's ArrayList is read at bind time, so edits to it show only after a notify.
 * Rows are inflated unattached so RecyclerView adds them itself.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding
import com.network.eight.model.PremiumFeatureModel

/** The premium features list: icon, title and description per row. */
class PremiumFeaturesAdapter(private val items: ArrayList<PremiumFeatureModel>) :
    RecyclerView.Adapter<PremiumFeaturesAdapter.FeatureViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureViewHolder(ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val item = items[position]
        holder.binding.icon.setImageResource(item.icon)
        holder.binding.title.text = item.title
        holder.binding.subtitle.text = item.description
    }

    class FeatureViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}
