package app.cache

/**
 * Cache that stores values in memory
 * @param maxSize Maximum size allowed for the cache.
 */
class MemoryCache<T : Any>(maxSize: Int) {

    /**
     * maxSize bounds the summed entry sizes, not the entry count.
     */
    private val lruCache = LruMemoryCache(maxSize)

    /**
     * Takes the value first and the key second, the reverse of LruCache.put.
     */
    fun put(value: T, key: String) {
        lruCache.put(key, value)
    }

    fun get(key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return lruCache[key] as T?
    }

    /**
     * Returns null when the key has no entry.
     */
    fun remove(key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return lruCache.remove(key) as? T
    }
}
