package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.PublishedContentListItem

/** Diff of two show lists: a show is the same item when its id is. */
class PublishedContentListItemDiffCallback(
    private val oldList: List<PublishedContentListItem>,
    private val newList: List<PublishedContentListItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
