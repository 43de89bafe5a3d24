package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import app.homeui.ObjectsToCompare

/** Diff of two section lists: a section is the same when its data source is. */
class ListDiffCallback(
    private val oldList: List<ObjectsToCompare>,
    private val newList: List<ObjectsToCompare>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].section.dataSourceUrl == newList[newItemPosition].section.dataSourceUrl
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
