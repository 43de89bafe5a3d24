/*
 * Keeps in-app data in preferences named from the device and account, stored encrypted.
 */
package inapp.store

import app.crypto.CryptHandler
import app.identity.IdentityStore
import app.prefs.PrefsStore
import app.storage.PrefNameProvider
import org.json.JSONArray

class InAppStore(
    private val ctPreference: PrefsStore,
    private val cryptHandler: CryptHandler
) : IdentityStore {

    private var cachedJson: String? = null
    private var serverSideInApps: JSONArray? = null
    private var inAppsCache: JSONArray? = null

    /**
     * Passes index 1 to the shared name provider.
     */
    override fun saveIdentity(deviceId: String, accountId: String) {
        val provider = PrefNameProvider.getInstance()
        ctPreference.setPrefName(provider.prefNameFor(1, deviceId, accountId))
    }

    fun saveServerSideInApps(serverSideInApps: JSONArray) {
        // The in-memory copy is set first, so it is kept even when encryption fails.
        this.serverSideInApps = serverSideInApps
        val data = serverSideInApps.toString()
        // A null result from encrypt skips the write and leaves the previous "inApp" value in
        // place.
        cryptHandler.crypt.encrypt(data, cryptHandler.key)?.let {
            ctPreference.putString("inApp", it)
        }
    }

}
