package un

import app.core.EncryptedPrefs

/**
 * Which stations a list asks for: those of [ownerId].
 */
data class StationFilters(val ownerId: String) {
    companion object {
        /** The signed-in user's own stations. */
        fun current() = StationFilters(EncryptedPrefs.getUserId())
    }
}
