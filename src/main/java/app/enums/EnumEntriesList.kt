/*
 * Presents an enum's constants array as a list and answers membership and index lookups by ordinal
 * instead of by scanning.
 */
package app.enums

import collections.BaseList
import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : Serializable, BaseList<T>(), EnumEntries<T> {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        BaseList.checkIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // An element counts as present only if the slot at its ordinal holds that same instance;
        // getOrNull returns null instead of throwing when the ordinal is past the end.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        return element.ordinal.takeIf { entries.getOrNull(it) === element } ?: -1
    }

    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }

    // Serialized as the enum class only; the entries are rebuilt on read.
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
