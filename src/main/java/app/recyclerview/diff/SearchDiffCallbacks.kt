package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.database.entity.RecentSearchData
import com.network.eight.database.entity.SearchAdapterData
import com.network.eight.database.entity.SearchTagsResponse
import com.network.eight.model.UserEntity

/** Diff of two lists: items are the same when [sameItem] says so, unchanged when equal. */
open class SameItemDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val sameItem: (T, T) -> Boolean,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        sameItem(oldList[oldItemPosition], newList[newItemPosition])
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}

/** Search tags, the same tag by value. */
class DiffCallback(oldList: List<SearchTagsResponse>, newList: List<SearchTagsResponse>) :
    SameItemDiffCallback<SearchTagsResponse>(oldList, newList, { a, b -> a.value == b.value })

/** Users, the same user by id. */
class UserDiffCallback(oldList: List<UserEntity>, newList: List<UserEntity>) :
    SameItemDiffCallback<UserEntity>(oldList, newList, { a, b -> a.userId == b.userId })

/** Search result rows, the same row by type. */
class SearchAdapterDiffCallback(oldList: List<SearchAdapterData>, newList: List<SearchAdapterData>) :
    SameItemDiffCallback<SearchAdapterData>(oldList, newList, { a, b -> a.type == b.type })

/** Recent searches, the same search by its local row id. */
class RecentSearchDataDiffCallback(oldList: List<RecentSearchData>, newList: List<RecentSearchData>) :
    SameItemDiffCallback<RecentSearchData>(oldList, newList, { a, b -> a.localId == b.localId })
