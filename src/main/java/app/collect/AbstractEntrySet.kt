package app.collect

import app.collections.BaseMutableSet

/**
 * Base for sets of map entries: membership is answered by [containsEntry], removal goes through
 * [removeEntry].
 */
abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : BaseMutableSet<E>() {
    /**
     * By default, this casts unchecked to E and falls back to the base set's removal.
     */
    open fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        return super.remove(entry as E)
    }

    /**
     * Final, so subclasses change membership only through containsEntry.
     */
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean
}
