/*
 * Forwards inline-view events to the callback that PropertyRegistry holds for the event's target
 * view id, and to this object's listener lists. Each delivery is launched onto the main dispatcher
 * in a new CoroutineScope. The callback is looked up on the calling thread, before the launch.
 * trackImpression first reports the render, then records an analytics impression if shouldCache is
 * set, and finally notifies every campaign listener.
 */
package app.personalization

import app.personalization.callbacks.CacheClearListener
import app.personalization.callbacks.CampaignShownListener
import app.personalization.callbacks.InlineViewCallback
import app.personalization.model.CampaignData
import com.webengage.sdk.android.Logger
import com.webengage.sdk.android.WebEngage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * CallbackDispatcher handles dispatching callback events like data received, rendered, campaign shown, error and cache cleared to the
 * corresponding InlineViewCallback, CampaignShownListener or CacheClearListener implementations on the main thread.
 */
object CallbackDispatcher : InlineViewCallback, CacheClearListener {
    /**
     * Notified from every trackImpression call, whether or not shouldCache is set and whether or
     * not the impression had already been tracked.
     */
    internal val campaignListeners = mutableListOf<CampaignShownListener>()
    internal val callbacks = LinkedHashMap<String, Any>()
    /**
     * Receives each onPropertyCacheCleared event, in list order, on the main thread.
     */
    internal val cacheClearedListeners = mutableListOf<CacheClearListener>()

    /**
     * Counts a registered view id even when its weak reference has already been cleared, because
     * only map entries are checked.
     */
    fun hasListeners(): Boolean = campaignListeners.isNotEmpty() || PropertyRegistry.callbacks.isNotEmpty()

    override fun onPropertyCacheCleared(screenName: String) {
        // The launch returns at once, so listeners run later on the main thread. Nothing holds or
        // cancels this scope.
        CoroutineScope(Dispatchers.Main).launch {
            cacheClearedListeners.forEach { listener ->
                listener.onPropertyCacheCleared(screenName)
            }
        }
    }

    override fun onError(error: Exception, errorCode: String?, targetViewId: String) {
        // Yields null when the id was never registered or its callback has been collected. In that
        // case the launched block does nothing.
        val callback = PropertyRegistry.getCallback(targetViewId)
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onError(error, errorCode, targetViewId)
        }
    }

    override fun onRendered(data: CampaignData) {
        val callback = PropertyRegistry.getCallback(data.targetViewId)
        Logger.d("WebEngage-Inline", "PropertyProcessor: WECallbackDispatcher onRendered callback $callback")
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onRendered(data)
        }
    }

    override fun onDataReceived(data: CampaignData) {
        val callback = PropertyRegistry.getCallback(data.targetViewId)
        Logger.d("WebEngage-Inline", "CallbackDispatcher: onDataReceived called for ${data.targetViewId} with callback $callback")
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onDataReceived(data)
        }
    }

    fun trackImpression(pId: String, variationId: String, campaignId: String, data: CampaignData, shouldCache: Boolean) {
        // Runs first, so the view's onRendered call is queued on the main thread ahead of the
        // campaign listeners.
        onRendered(data)

        if (shouldCache) {
            val viewId = data.targetViewId
            // An impression is tracked only once per view and campaign
            val trackingKey = "${viewId}_$campaignId"
            val trackedImpressions = PropertyRegistry.trackedImpressions

            if (!trackedImpressions.contains(trackingKey)) {
                // Stays null when the content or its systemData is absent, and is passed to
                // trackSystem as it is.
                val systemData = data.content?.systemData
                val eventData = mutableMapOf<String, String>().apply {
                    put("p_id", pId)
                    put("id", variationId)
                    put("experiment_id", campaignId)
                }
                WebEngage.get().analytics().trackSystem("app_personalization_view", eventData, systemData)
                Logger.d("WebEngage-Inline", "Tracking Impression for campaign $campaignId on view: $viewId ")
                // The key is recorded only after the event is sent. When shouldCache is false,
                // nothing is tracked and no key is stored.
                trackedImpressions.add(trackingKey)
            } else {
                Logger.d("WebEngage-Inline", "Impression for campaign $campaignId on view: $viewId has already been tracked")
            }
        }

        // Listeners get the same data whether or not an impression was tracked.
        CoroutineScope(Dispatchers.Main).launch {
            if (campaignListeners.isNotEmpty()) {
                campaignListeners.forEach { it.onCampaignShown(data) }
            }
        }
    }

}
