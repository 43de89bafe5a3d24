/*
 * Shows a list of offers, each with a title, a description and an apply button. The button's
 * label, colour and enabled state reflect whether the offer is already applied. Tapping the button
 * of an offer that is not applied passes that offer to onApplyClick. The offers list is only read
 * here.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.*
import app.databinding.SummaryRowBinding
import com.network.eight.model.OfferDetails

class OfferAdapter(private val onApplyClick: (OfferDetails) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every bind from the row's root view and used for strings and colours within that same
     * bind, so it is never read before the first row binds.
     */
    private lateinit var mContext: Context
    val offers by lazy { ArrayList<OfferDetails>() }

    override fun getItemCount(): Int {
        return offers.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val itemBinding = SummaryRowBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.summary_row, parent, false)
        )
        return OfferViewHolder(itemBinding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int,
    ) {
        val offer = offers[pos]
        holder as OfferViewHolder
        with(holder.binding) {
            mContext = rootLayout.context
            dateText.text = offer.offerTitle
            subtitleText.text = offer.offerDescription
            with(titleText) {
                show()
                // A null isApplied counts as not applied. Applied offers are disabled and get no
                // click action here.
                if (offer.isApplied == true) {
                    text = mContext.getString(R.string.applied_text)
                    setTextColor(mContext.getColors(R.color.applied_text_color))
                    disable()
                } else {
                    text = mContext.getString(R.string.apply_text)
                    setTextColor(mContext.getColors(R.color.apply_text_color))
                    enable()
                    setOnClickAction {
                        onApplyClick.invoke(offer)
                    }
                }
            }
        }
    }

    inner class OfferViewHolder(val binding: SummaryRowBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
