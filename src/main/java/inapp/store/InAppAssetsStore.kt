/*
 * Holds a preference store and declares no members of its own.
 */
package inapp.store

import app.prefs.PrefsStore

class InAppAssetsStore(private val ctPreference: PrefsStore) {

}
