/*
 * Draws referral benefits as icon-title-subtitle rows, building each subtitle from whichever of
 * four optional fields are present. The list lives in a Lazy, so it is created on first access
 * through benefits.value, and callers fill it there. ReferralBenefitsDiffCallback compares two
 * such lists, matching rows by benefitTitle and redrawing a row when its records are unequal.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding
import androidx.recyclerview.widget.DiffUtil
import com.network.eight.R
import com.network.eight.model.ReferralPointsInfoRecyclerData

/** The referral benefits list: icon, title and the benefit's lines per row. */
class ReferralBenefitsAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ReferralBenefitsAdapter.BenefitViewHolder>() {

    val benefits = lazy { ArrayList<ReferralPointsInfoRecyclerData>() }

    override fun getItemCount(): Int = benefits.value.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BenefitViewHolder(ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val item = benefits.value[position]
        holder.binding.icon.setImageResource(item.icon)
        holder.binding.title.text = item.benefitTitle
        // Null parts are dropped and the rest joined with line breaks. For example, a subtitle
        // text plus 50 points gives two lines, the second being reward_points_string formatted
        // with "50". A row with all four parts null gets an empty subtitle.
        holder.binding.subtitle.text = listOfNotNull(
            item.benefitSubTitleText,
            item.benefitSubTitleInt?.let { mContext.getString(R.string.reward_points_string, it.toString()) },
            item.benefitSecondaryTitle,
            item.titleText
        ).joinToString("\n")
    }

    class BenefitViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}

/** Benefit rows, the same row by title. */
class ReferralBenefitsDiffCallback(
    private val oldList: List<ReferralPointsInfoRecyclerData>,
    private val newList: List<ReferralPointsInfoRecyclerData>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    /**
     * Two rows with the same benefitTitle count as the same item, so a changed description updates
     * that row in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].benefitTitle == newList[newItemPosition].benefitTitle
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
