package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.OfferDetails

/** Diff of two offer lists: the same offer by id, unchanged when every field is equal. */
class OfferDetailsDiffCallback(
    private val oldList: List<OfferDetails>,
    private val newList: List<OfferDetails>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
