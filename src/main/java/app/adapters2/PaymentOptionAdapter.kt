/*
 * Shows payment methods as RecyclerView rows, each inflated from image_text with an icon and
 * title, and reports taps through onItemClick. Callers fill items directly, and the adapter makes
 * no notify calls of its own, so whoever changes items must notify the adapter.
 */
package app.adapters2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.PaymentMethod2
import app.core.gone
import app.core.show
import app.databinding.ImageTextBinding
import android.view.LayoutInflater
import com.network.eight.R

class PaymentOptionAdapter(val onItemClick: (PaymentMethod2) -> Unit) :
    RecyclerView.Adapter<PaymentOptionAdapter.PaymentOptionViewHolder>() {

    /**
     * Created on first access; getItemCount reads it, so an empty list shows no rows.
     */
    val items by lazy { ArrayList<PaymentMethod2>() }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentOptionViewHolder {
        val binding =
            ImageTextBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.image_text, parent, false),
            )
        return PaymentOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaymentOptionViewHolder, position: Int) {
        val item = items[position]
        // The title view is visible only for recommended methods. gone() is set explicitly in the
        // other branch because a recycled holder may keep the visibility of an earlier row.
        if (item.recommended) {
            holder.binding.title.show()
        } else {
            holder.binding.title.gone()
        }
        holder.binding.subtitle.text = item.title
        holder.binding.icon.setImageResource(item.iconRes)
        // The listener captures this row's item, and rebinding a recycled holder replaces it with
        // the new row's item.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    inner class PaymentOptionViewHolder(val binding: ImageTextBinding) :
        RecyclerView.ViewHolder(binding.root)
}
