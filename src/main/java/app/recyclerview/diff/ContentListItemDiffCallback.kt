package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.ContentListItem

/** Diff of two hero lists: a hero is the same item when its id is. */
class ContentListItemDiffCallback(
    private val oldList: List<ContentListItem>,
    private val newList: List<ContentListItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
