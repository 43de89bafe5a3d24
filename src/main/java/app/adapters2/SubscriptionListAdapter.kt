/*
 * Shows subscription plans as selectable cards with a price and a per-interval label. When a promo
 * amount is set, a card also shows the discounted price, the savings and the struck-through
 * regular amount. Selection is read from each item's isSelected flag, and the getSelected*
 * helpers, getIntervalName and getGlobalOffers all work from the first flagged item.
 * updateSelectedPromo writes a promo amount into that item and redraws only its card. A tap
 * records the position and passes the item to onItemClick; the adapter itself never changes
 * isSelected.
 */
package app.adapters2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.FragmentUtils
import app.core.Logger2
import app.core.formatNoDecimal
import app.core.formatOneDecimal
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.ProfileHeaderBinding3
import com.network.eight.model.OfferDetails
import com.network.eight.model.SubscriptionListItem

internal class SubscriptionListAdapter(
    val onItemClick: (SubscriptionListItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Written on each tap but not read by any method here, and it does not decide which item the
     * getSelected* helpers return.
     */
    var selectedPosition: Int = 0
    /**
     * Public and filled by callers; the adapter has no method that loads it or reports bulk
     * changes.
     */
    val items: ArrayList<SubscriptionListItem> by lazy { arrayListOf() }

    /**
     * Gives 0 when no item is flagged.
     */
    fun getSelectedAmount(): Int {
        return getSelectedItem()?.recurringAmount ?: 0
    }

    fun getSelectedPlanName(): String {
        return getSelectedItem()?.planName ?: ""
    }

    /**
     * A null isSelected counts as unselected. If several items are flagged, the first one in list
     * order wins.
     */
    fun getSelectedItem(): SubscriptionListItem? {
        return getItems().find { it.isSelected == true }
    }

    /**
     * Passing null clears the promo, so the card goes back to regular pricing the next time it is
     * bound.
     */
    fun updateSelectedPromo(promoAmount: Float?) {
        val selectedItem = getSelectedItem()
        val targetItem = getItems().find { it.id == selectedItem?.id }

        if (targetItem != null) {
            val index = getItems().indexOf(targetItem)
            if (index >= 0) {
                getItems()[index].promoRecurringAmount = promoAmount
                // Only the changed card rebinds, which shows or hides its promo layout.
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val viewHolder = holder as SubscriptionViewHolder
        val item = getItems()[position]

        viewHolder.binding.apply {
            cCaptionText.text = item.planName
            val selected = item.isSelected == true

            if (selected) {
                layout.setBackgroundResource(R.drawable.layout_border_white)
                cProfileImage.setImageResource(R.drawable.ic_purple_done)
            } else {
                layout.setBackgroundResource(R.drawable.layout_border_grey)
                cProfileImage.setImageResource(R.drawable.ic_grey_done)
            }

            // Check if promotional pricing exists
            val hasPromo = item.promoRecurringAmount != null

            if (hasPromo) {
                // Show promotional pricing layout
                cSubHeaderText.show()

                // hasPromo has already ruled out null here.
                val discountedPrice = item.promoRecurringAmount!!
                val discountedPriceText =
                    if (discountedPrice % 1.0f == 0.0f) {
                        discountedPrice.formatNoDecimal()
                    } else {
                        discountedPrice.formatOneDecimal()
                    }

                // Savings are the regular amount minus the promo amount, for example 299 − 199.5 =
                // 99.5. The result is negative if the promo amount is higher.
                val savings = item.recurringAmount.toFloat() - discountedPrice
                val savingsFormatted = savings.formatOneDecimal()

                cSubHeaderText.text = cSubHeaderText.context.getString(R.string.save_text, savingsFormatted)
                cHeaderText.text = discountedPriceText
                cDetailText.show()
                // The per-interval label is computed from the discounted price, not the regular
                // one.
                cLabelText.text = getPlanDurationLabel(cLabelText.context, item.intervals, discountedPrice)
                cDetailText.text =
                    cDetailText.context.getString(R.string.rs_text, item.recurringAmount)
                // The strike-through flag is ORed into the existing paint flags so the other flags
                // are kept.
                cDetailText.paintFlags = cDetailText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Show regular pricing layout
                cSubHeaderText.gone()

                // Without a promo, the regular integer amount is shown unformatted.
                val recurringAmount = item.recurringAmount.toString()
                cHeaderText.text = recurringAmount
                cLabelText.text = getPlanDurationLabel(cLabelText.context, item.intervals, item.recurringAmount.toFloat())
                cDetailText.gone()
            }
        }

        viewHolder.itemView.setOnClickAction {
            // This uses the position captured at bind time.
            selectedPosition = position
            onItemClick(getItems()[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding =
            ProfileHeaderBinding3.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return SubscriptionViewHolder(binding)
    }

    @JvmName("itemList")
    fun getItems(): ArrayList<SubscriptionListItem> {
        return items
    }

    private class SubscriptionViewHolder(
        val binding: ProfileHeaderBinding3,
    ) : RecyclerView.ViewHolder(binding.root)

    private fun getPlanDurationLabel(
        context: Context,
        intervals: Int,
        amount: Float,
    ): String {
        /**
         * The divisor depends on the interval: 1 → amount / 30 (300 gives 10), 3 → amount / 3 (300
         * gives 100), 12 → amount / 12 (1200 gives 100). For any other interval the amount is
         * passed through, but the label below does not use it.
         */
        val dividend =
            when (intervals) {
                1 -> amount / 30f
                3 -> amount / 3f
                12 -> amount / 12f
                else -> amount
            }
        val formatted = FragmentUtils.formatFloat(dividend)

        return when (intervals) {
            1 -> context.getString(R.string.monthly_text, formatted)
            3 -> context.getString(R.string.quarterly_text, formatted)
            12 -> context.getString(R.string.yearly_text, formatted)
            else -> context.getString(R.string.subscription_plan_text)
        }
    }

    fun getIntervalName(): String {
        // With nothing selected this falls back to 1, giving "Monthly". An interval outside 1, 3
        // and 12 gives an empty string.
        val selectedIntervals = getSelectedItem()?.intervals ?: 1
        return when (selectedIntervals) {
            1 -> "Monthly"
            3 -> "Quarterly"
            12 -> "Yearly"
            else -> ""
        }
    }

    /**
     * Returns null when there is no selected item, when it has no offer list, or when none of its
     * offers is marked "GLOBAL"; otherwise it returns a new list of the "GLOBAL" offers.
     */
    fun getGlobalOffers(): ArrayList<OfferDetails>? {
        val selectedItem = getSelectedItem()
        val offerList = selectedItem?.offerList

        val globalOffers =
            if (selectedItem != null && offerList != null) {
                offerList.filterTo(ArrayList()) { it.offerVisibility == "GLOBAL" }
            } else {
                null
            }

        // This logs "null" when there is no selection or offer list.
        Logger2.log(globalOffers.toString(), "OFFERS")
        return globalOffers?.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
    }

}
