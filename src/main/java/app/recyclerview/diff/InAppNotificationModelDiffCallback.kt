package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.database.entity.InAppNotificationModel

/** Diff of two notification lists: the same item by notificationId, unchanged when all fields are equal. */
class InAppNotificationModelDiffCallback(
    private val oldList: List<InAppNotificationModel>,
    private val newList: List<InAppNotificationModel>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].notificationId == newList[newItemPosition].notificationId
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
