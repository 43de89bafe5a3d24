package app.cache

import java.util.UUID

/**
 * Default key hash function for [FileCache]: gives a cache key based on a UUID of the key's bytes,
 * or on the key's hash code when no UUID can be made.
 */
internal class UuidKeyHasher : Function1<String, String> {

    override fun invoke(key: String): String {
        // nameUUIDFromBytes hashes with MD5 and throws InternalError when MD5 is unavailable.
        val uuid = try {
            UUID.nameUUIDFromBytes(key.toByteArray())
        } catch (e: InternalError) {
            key.hashCode().toString()
            null
        }
        // Falls back to the key's hash code, for example "abc" gives "96354".
        return uuid?.toString() ?: key.hashCode().toString()
    }

    companion object {
        /**
         * The hasher keeps no state, so one instance is shared.
         */
        val instance = UuidKeyHasher()
    }
}
