package app.cache

import sizing.sizeOf

/**
 * Cache that stores values in memory and drops entries that are too large.
 * @property maxSize Maximum size allowed for a single entry, also used as the capacity of the cache.
 */
class SizedCache<T : Any>(private val maxSize: Int) {

    /**
     * maxSize is also the total capacity, so one entry of exactly maxSize can evict every other
     * entry.
     */
    private val memoryCache = MemoryCache<T>(maxSize)

    fun put(value: T, key: String) {
        val size = sizeOf(value)
        // An oversized value is not stored, and any earlier value under the key is dropped.
        if (size > maxSize) {
            memoryCache.remove(key)
        } else {
            memoryCache.put(value, key)
        }
    }


}
