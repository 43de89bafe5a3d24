/*
 * Mirrors sourceList into its own contents, keeping the source's relative order but leaving out
 * items that the filter hides. As a DataSourceArrayList.Listener, it reacts to change callbacks
 * from the source. onDataChanged and syncWithSource run a full resync, while the single-item
 * callbacks patch only the affected position. Whenever filter is set, it must be a MenuPanelHolder
 * whose panel is a MenuToolPanel, and the items must be OptionItems, because hidden is computed
 * from MenuToolPanel.isPanelItemVisible. With no filter, nothing is hidden.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import menu.MenuPanelHolder

class FilteredDataSourceList<T> : DataSourceArrayList<T>(), DataSourceArrayList.Listener {

    /**
     * Starts as an empty list, so a sync before it is assigned leaves this list unchanged.
     */
    var sourceList: DataSourceArrayList<T> = DataSourceArrayList()

    var filter: FilterListener<T>? = null

    /**
     * The first pass walks source positions, inserting visible items that are missing and removing
     * hidden items that are present. The second pass drops any item that is no longer in the
     * source.
     */
    private fun syncWithSource() {
        val sourceSize: Int = sourceList.size
        for (index in 0 until sourceSize) {
            val item: T = sourceList[index]
            val contains = contains(item)
            val hidden = if (filter != null) {
                !MenuToolPanel.isPanelItemVisible((filter as MenuPanelHolder).panel as MenuToolPanel, item as OptionItem)
            } else {
                false
            }

            if (!hidden && !contains) {
                insertFromSource(index)
            } else if (hidden && contains) {
                remove(item)
            }
        }
        // The size is captured once, before removals start.
        val filteredSize: Int = size
        var index = 0
        while (index < filteredSize) {
            try {
                if (!sourceList.contains(get(index))) {
                    removeAt(index)
                    // The rest shifts to the left, so the same position is checked again.
                    index--
                }
            } catch (e: Exception) {
                // The list shrinks while looping, so the index may run past its end.
            }
            index++
        }
    }

    private fun insertFromSource(index: Int) {
        // Walks back from index - 1 to the nearest source item already in this list, and inserts
        // the new item right after it; if none is found, it goes to position 0. For example, with
        // source [A, B, C] and this list [A, C], inserting B (source index 1) finds A at position
        // 0 and places B at 1, giving [A, B, C].
        val item: T = sourceList[index]
        var insertedAtIndex = -1
        for (searchIndex in index - 1 downTo 0) {
            val befour: T = sourceList[searchIndex]
            val idx: Int = indexOf(befour)
            if (idx > -1) {
                insertedAtIndex = idx + 1
                add(insertedAtIndex, item)
                break
            }
        }
        if (insertedAtIndex == -1) {
            insertedAtIndex = 0
            add(insertedAtIndex, item)
        }
    }

    /**
     * This interface has no members; the filter is only ever used by casting it to
     * MenuPanelHolder.
     */
    interface FilterListener<T>

    override fun onItemInserted(index: Int, data: List<*>) {
        /**
         * The item is read from the source at index, so the source must already hold it there when
         * this callback runs.
         */
        val item: T = sourceList[index]
        val hidden = if (filter != null) {
            !MenuToolPanel.isPanelItemVisible((filter as MenuPanelHolder).panel as MenuToolPanel, item as OptionItem)
        } else {
            false
        }
        if (hidden) {
            remove(item)
        } else {
            insertFromSource(index)
        }
    }

    override fun onItemRemoved(index: Int, data: List<*>) {
        // Whatever sits at index in the source at callback time is the item removed here.
        remove(sourceList[index])
    }

    /**
     * Moves are ignored, so the order here is not updated until a full resync.
     */
    override fun onItemMoved(index: Int, data: List<*>) {
    }

    override fun onDataChanged(data: List<*>) {
        syncWithSource()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int, data: List<*>) {
        // Each inserted position is handled as a single insert, in ascending order.
        for (index in positionStart until positionStart + itemCount) {
            onItemInserted(index, data)
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int, data: List<*>) {
        // Removes the source items found at the given positions when the callback runs.
        for (index in positionStart until positionStart + itemCount) {
            remove(sourceList[index])
        }
    }

    /**
     * Range changes are ignored.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, data: List<*>) {
    }

    override fun onItemChanged(index: Int, data: List<*>) {
        // First prunes items that are no longer in the source, then applies the hidden or visible
        // rule to the changed item only.
        val filteredSize: Int = size
        var position = 0
        while (position < filteredSize) {
            try {
                if (!sourceList.contains(get(position))) {
                    removeAt(position)
                    // The rest shifts to the left, so the same position is checked again.
                    position--
                }
            } catch (e: Exception) {
                // The list shrinks while looping, so the index may run past its end.
            }
            position++
        }

        val item: T = sourceList[index]

        val contains = contains(item)
        val hidden = if (filter != null) {
            !MenuToolPanel.isPanelItemVisible((filter as MenuPanelHolder).panel as MenuToolPanel, item as OptionItem)
        } else {
            false
        }
        if (!hidden && !contains) {
            insertFromSource(index)
        } else if (hidden && contains) {
            remove(item)
        }
    }

}
