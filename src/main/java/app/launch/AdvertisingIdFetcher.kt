/*
 * Looks up the device advertising ID through Google Play services and stores it in encrypted
 * preferences when it is new. It then links the ID in Mixpanel and flushes pending events, and any
 * exception along the way is only logged.
 */
package app.launch

import app.analytics.MixpanelFlusher
import app.analytics.MixpanelTracker
import app.core.EncryptedPrefs.getString
import app.core.Logger2.log
import app.core.Logger2.logException
import app.core.EncryptedPrefs.saveEncrypted
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdFetcher(private val viewModel: LaunchViewModel) {
    suspend operator fun invoke() {
        try {
            log("FETCHING ADVERTISING ID", "ADVERTISING")
            val advertiseId = AdvertisingIdClient.getAdvertisingIdInfo(viewModel.appContext).id
            if (advertiseId != null) {
                val previousAdvertiseId = getString("advertiseId", "")
                // An empty ID is never stored, but it still reaches the Mixpanel mapping below, as
                // does an ID equal to the stored one.
                if (advertiseId.isNotEmpty() && previousAdvertiseId != advertiseId) {
                    log("Saving advertising id: $advertiseId in pref", "ADVERTISING")
                    saveEncrypted(advertiseId, "advertiseId")
                } else {
                    log("Advertising id: $advertiseId user already has the advertising id", "ADVERTISING")
                }
                MixpanelTracker.mapAdvertiseId(viewModel.appContext)
                MixpanelFlusher.flushMixpanel(viewModel.appContext)
            }
        } catch (exception: Exception) {
            logException(exception)
        }
    }
}
