/*
 * Keeps per-campaign impression times in preferences under a name derived from device and account.
 */
package inapp.store

import app.identity.IdentityStore
import app.prefs.PrefsStore
import app.storage.PrefNameProvider

class ImpressionStore(private val ctPreference: PrefsStore) : IdentityStore {

    override fun saveIdentity(deviceId: String, accountId: String) {
        val provider = PrefNameProvider.getInstance()
        // Passes 2, where InAppStore passes 1 for the same ids.
        ctPreference.setPrefName(provider.prefNameFor(2, deviceId, accountId))
    }

    /**
     * A stored "12,abc,30" gives [12, 30]; a blank or missing value gives an empty list.
     */
    fun loadImpressions(campaignId: String): List<Long> {
        val key = "__impressions_$campaignId"
        return ctPreference.getString(key, "")?.takeIf { it.isNotBlank() }?.let { stringValue ->
            stringValue.split(",").mapNotNull { it.toLongOrNull() }
        } ?: emptyList()
    }
}
