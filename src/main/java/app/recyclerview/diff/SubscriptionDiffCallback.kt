package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.SubscriptionListItem

/**
 * Diff of two plan lists: a plan is the same item when its id is, and unchanged when all its
 * fields are equal.
 */
class SubscriptionDiffCallback(
    private val oldList: List<SubscriptionListItem>,
    private val newList: List<SubscriptionListItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
