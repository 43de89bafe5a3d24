package app.personalization

import app.personalization.callbacks.InlineViewCallback
import com.webengage.sdk.android.Logger
import java.lang.ref.WeakReference

/**
 * PropertyRegistry is a singleton object that manages the callbacks, cached properties and tracked impressions.
 * It allows for retrieving callbacks based on view IDs and caching properties for later retrieval.
 */
object PropertyRegistry {
    var enabled: Boolean = true
    /**
     * Holds the viewId_campaignId keys of impressions already sent. It lives only in memory, so it
     * is empty again in a new process.
     */
    val trackedImpressions = mutableSetOf<String>()

    /**
     * Callbacks are held weakly, so registering one does not keep it alive. getCallback returns
     * null once it has been collected.
     */
    internal val callbacks = mutableMapOf<String, WeakReference<InlineViewCallback>>()
    private val cachedProperties = LinkedHashMap<String, WEProperty>()

    fun getCallback(id: String): InlineViewCallback? {
        return callbacks[id]?.get()
    }

    /**
     * A second call with the same id replaces the earlier property.
     */
    fun cacheProperty(id: String, property: WEProperty) {
        Logger.d("WebEngage-Inline", "PropertyRegistry: Caching property for $id")
        cachedProperties[id] = property
    }

    fun getCachedProperty(id: String): WEProperty? {
        Logger.d("WebEngage-Inline", "PropertyRegistry: Fetching cached property for $id isFound: ${cachedProperties[id] != null}")
        return cachedProperties[id]
    }
}
