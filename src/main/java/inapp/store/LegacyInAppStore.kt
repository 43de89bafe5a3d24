/*
 * Pairs a preference store with an account namespace.
 */
package inapp.store

import app.prefs.PrefsStore

class LegacyInAppStore(private val ctPreference: PrefsStore, accountId: String) {

    /**
     * For example, "acc1" becomes "inApp:acc1".
     */
    private val namespace: String =  accountId?.let { "inApp:$it" } ?: "inApp"

}
