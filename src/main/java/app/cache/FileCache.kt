package app.cache

import logging.SdkLogger
import sizing.sizeOf
import java.io.File
import java.io.FileOutputStream

/**
 * Cache that stores byte arrays in files, one file per key.
 * @property directory Directory used to store cached files.
 * @property maxSize Maximum size allowed for a single entry in the cache.
 * @property logger The logger responsible for logging any errors.
 */
class FileCache(private val directory: File, private val maxSize: Int, private val logger: SdkLogger?) {

    /**
     * One shared hasher turns each key into the file name suffix.
     */
    private val keyHasher: (String) -> String = UuidKeyHasher.instance

    fun save(key: String, value: ByteArray) {
        val size = sizeOf(value)
        // An entry over maxSize is never written, and any file already stored for the key is
        // removed, so no older value stays on disk.
        if (size > maxSize) {
            delete(key)
            return
        }

        val file = getFile(key)
        // The old file is deleted before the new bytes are written.
        if (file.exists()) file.delete()

        try {
            FileOutputStream(getFile(key)).use {
                it.write(value)
            }
        } catch (e: Exception) {
            logger?.logError("Error in saving data to file", e)
        }
    }


    fun getFile(key: String): File {
        // The same key always maps to the same file: "CT_FILE_" plus the hashed key.
        val path = directory.toString() + "/" + "CT_FILE_" + keyHasher(key)
        return File(path)
    }

    fun delete(key: String): Boolean {
        val file = getFile(key)

        return if (file.exists()) {
            file.delete()
            true
        } else {
            false
        }
    }
}
