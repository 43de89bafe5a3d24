package app.cache

import android.util.LruCache

/**
 * Stores values in memory in the form of an [LruCache].
 *
 * Initialises a new cache with the given maximum size.
 *
 * @param maxSize Maximum sum of the sizes of the entries in the cache.
 */
class LruMemoryCache(maxSize: Int) : LruCache<String, Any>(maxSize) {

    /**
     * Returning null means a miss is never filled in, so get returns null.
     */
    override fun create(key: String): Any? {
        return null
    }

    /**
     * Nothing extra happens when an entry is evicted or replaced.
     */
    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Any,
        newValue: Any?
    ) {
        Unit
    }

    /**
     * Entries are weighed with sizing.sizeOf, so maxSize limits their summed sizes.
     */
    override fun sizeOf(key: String, value: Any): Int {
        return sizing.sizeOf(value)
    }
}
