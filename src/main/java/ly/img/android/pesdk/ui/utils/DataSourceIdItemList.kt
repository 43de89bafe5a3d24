/*
 * Keeps a list of id items together with a map from string ids to items, so lookups by id can skip
 * a scan of the list. The overridden add, set and remove methods update both the list and the map,
 * with indexItem and unindexItem keeping the map in step with the list. findById checks the map
 * first and can fall back to searching inside FolderItem entries. The class is Parcelable:
 * writeToParcel writes the list and then the map, and the parcel constructor reads them back in
 * that same order.
 */
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import android.os.Parcelable
import items.MultiIdItem
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.utils.DataSourceArrayList

open class DataSourceIdItemList<TYPE : AbstractIdItem?> : DataSourceArrayList<TYPE> {

    /**
     * Maps each id to the first item indexed under it. A MultiIdItem gets one entry per id, and a
     * null itemId is stored under a null key.
     */
    val itemsById = HashMap<String?, TYPE>()

    constructor() : super()

    constructor(size: Int) : super(size)

    constructor(copy: DataSourceIdItemList<TYPE>) : super(copy)

    override fun setAll(c: MutableList<TYPE>) {
        // super replaces the contents first, then the map is rebuilt from scratch so that no ids
        // from the old contents remain.
        super.setAll(c)
        itemsById.clear()
        for (item in this) {
            indexItem(item)
        }
    }

    override fun add(item: TYPE): Boolean {
        // Indexing runs before the item is added. If its id is already mapped, the earlier item
        // keeps the entry.
        indexItem(item)
        return super.add(item)
    }

    override fun add(index: Int, element: TYPE) {
        indexItem(element)
        super.add(index, element)
    }

    /**
     * Tries the map first. On a miss with deepSearch set, it walks the top-level FolderItems in
     * list order and asks each folder's own map (without deep search), so only one folder level is
     * searched. The first folder that holds the id wins: if "x" is in folders at positions 2 and
     * 5, the item from position 2 is returned.
     */
    fun findById(id: String, deepSearch: Boolean): TYPE? {
        var item = itemsById[id] as? AbstractIdItem
        if (item == null && deepSearch) {
            // Slow path to find
            for (data in this) {
                if (data is FolderItem) {
                    item = findItemById(data.itemList, id)
                    if (item != null) {
                        return item as? TYPE
                    }
                }
            }
        }
        return item as? TYPE
    }

    /**
     * Uses a first-come rule: for each id, an entry is written only when that key is not yet in
     * the map.
     */
    internal fun indexItem(item: TYPE) {
        if (item is MultiIdItem) {
            for (id in item.ids) {
                if (!itemsById.containsKey(id)) itemsById[id] = item
            }
        } else {
            if (!itemsById.containsKey(item?.itemId)) itemsById[item?.itemId] = item
        }
    }

    /**
     * Removes the map entries by key for every id of a MultiIdItem and for its itemId.
     */
    internal fun unindexItem(item: TYPE) {
        if (item is MultiIdItem) {
            for (id in item.ids) itemsById.remove(id)
        }
        itemsById.remove(item?.itemId)
    }

    override fun addAll(items: Collection<TYPE>): Boolean {
        val addAll = super.addAll(items)
        for (item in items) {
            indexItem(item)
        }
        return addAll
    }

    override fun clear() {
        itemsById.clear()
        super.clear()
    }

    override fun contains(element: TYPE): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: TYPE): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: TYPE): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: TYPE): Boolean {
        // A null element throws here, before anything is removed from the list.
        unindexItem(element!!)
        return super.remove(element)
    }

    override fun removeAll(items: Collection<TYPE>): Boolean {
        // The list is changed first, then every non-null item in the argument has its ids removed.
        val removeAll = super.removeAll(items)
        items.forEach { if (it != null) unindexItem(it) }
        return removeAll
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        // Ids are dropped before super.removeRange, because this[i] must still point at the items
        // being removed.
        for (i in fromIndex until toIndex) {
            unindexItem(this[i])
        }
        super.removeRange(fromIndex, toIndex)
    }

    override fun set(index: Int, element: TYPE): TYPE {
        // The replaced item comes back from super.set. Its ids are dropped after the swap, and then
        // the new element is indexed.
        val old = super.set(index, element)
        unindexItem(old)
        indexItem(element)
        return old
    }

    /**
     * The parcel layout is the list (from super), then the entry count, then for each entry its
     * key, its value class (or null) and its value. The parcel constructor depends on this order.
     */
    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        super.writeToParcel(out, parcelableFlags)
        out.writeInt(itemsById.size)
        for ((key, value) in itemsById) {
            out.writeString(key)
            if (value != null) {
                out.writeSerializable(value::class.java)
                out.writeValue(value)
            } else {
                out.writeSerializable(null)
            }
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        val size = parcel.readInt()
        for (i in 0 until size) {
            val key = parcel.readString()
            // A null class marks an entry whose value was written as nothing, so continue skips it
            // without reading a value.
            val itemClass = parcel.readSerializable() as Class<*>? ?: continue
            @Suppress("UNCHECKED_CAST")
            itemsById[key] = parcel.readValue(itemClass.classLoader) as TYPE
        }
    }

    override fun addAll(index: Int, items: Collection<TYPE>): Boolean {
        val addAll = super.addAll(index, items)
        for (item in items) {
            indexItem(item)
        }
        return addAll
    }

    companion object CREATOR : Parcelable.Creator<DataSourceIdItemList<*>> {

        @JvmStatic
        fun <T : AbstractIdItem> readItemList(
            parcel: Parcel,
            loader: ClassLoader?
        ): DataSourceIdItemList<T> {
            val length = parcel.readInt()
            if (length < 0) throw RuntimeException("Is required to be not null")
            val array = DataSourceIdItemList<T>(length)
            var itemsRemaining = length
            while (itemsRemaining >= 1) {
                array.add(parcel.readValue(loader) as T)
                itemsRemaining--
            }
            return array
        }

        private fun findItemById(list: DataSourceIdItemList<*>, id: String): AbstractIdItem? {
            return list.findById(id, false)
        }

        override fun createFromParcel(source: Parcel): DataSourceIdItemList<AbstractIdItem> {
            // Rebuilds the list through the parcel constructor, which restores both the list and
            // the map.
            return DataSourceIdItemList(source)
        }

        override fun newArray(size: Int): Array<DataSourceIdItemList<*>?> {
            return arrayOfNulls(size)
        }
    }

    fun indexOfFont(fontItem: FontItem): Int {
        // Casts the font to TYPE and uses the list's own indexOf, so the search compares items
        // with equals.
        return indexOf(fontItem as TYPE)
    }
}
