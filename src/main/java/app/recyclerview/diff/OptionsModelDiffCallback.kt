package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.OptionsModel

/**
 * Diff of two option lists: an option is the same item when its text is, and unchanged when all
 * its fields are equal.
 */
class OptionsModelDiffCallback(
    private val oldList: List<OptionsModel>,
    private val newList: List<OptionsModel>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].text == newList[newItemPosition].text
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
