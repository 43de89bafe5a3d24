package app.personalization

import android.app.Activity
import app.personalization.model.CampaignData
import java.lang.ref.WeakReference

/**
 * WEProperty is a data class that holds the context, id, shouldCache, propertyDetails, campaignData, systemData and isAutoTrackImpression of the property.
 */
data class WEProperty(
    val context: WeakReference<Activity>,
    val id: String,
    var shouldCache: Boolean,
    val propertyDetails: HashMap<String, Any>,
    var campaignData: CampaignData? = null,
    val systemData: HashMap<String, Any>,
    val isAutoTrackImpression: Boolean,
)
