/*
 * Stores and reads string values in AppPreferences, encrypting them through CryptoHelper with its
 * key. Writes go through encryptAndSave, and reads go through decrypt. Decrypt returns null for
 * missing, empty or undecryptable data, so callers substitute defaults. The boolean helpers and
 * remove act on raw values without encryption.
 */
package app.core

import android.content.SharedPreferences
import app.model.stats.AppPreferences
import com.network.eight.model.getLoggedInUserData

/**
 * Values kept encrypted in AppPreferences.
 */
object EncryptedPrefs {

    /* Decrypt Data received from SharedPreference */
    fun decrypt(data: String?): String? {
        // Null or empty input skips decryption and falls through to null; any exception from the
        // cipher is logged and also yields null.
        try {
            data?.let {
                if (it.isNotEmpty()) {
                    val cryptoHelper = CryptoHelper()
                    val secretKey = CryptoHelper.getKey()
                    return cryptoHelper.crypt(it, secretKey, CryptoHelper.CipherMode.DECRYPT)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return null
}

    fun remove(key: String) {
        try {
            AppPreferences.instance.edit()
                    .remove(key)
                    .apply()
        } catch (e: Exception) {
            Logger.logException(e)
        }
}

    fun putBoolean(key: String, value: Boolean) {
        AppPreferences.instance.edit()
                .putBoolean(key, value)
                .apply()
}

    /* Encrypt and Save passed plain data in the SharedPreference */
    fun SharedPreferences.encryptAndSave(key: String, value: Any?) {
        try {
            val cryptoHelper = CryptoHelper()
            // For a null value, value.toString() gives the text "null", which is then encrypted
            // like any other string.
            val encryptedData = cryptoHelper.crypt(value.toString(),
                    CryptoHelper.getKey(), CryptoHelper.CipherMode.ENCRYPT)
            val encData = encryptedData.replace("\n", "")
            Logger.logMessage(
                    "Encrypted data: $encData",
                    "encryptedData ==>"
            )
            edit().putString(key, encData).apply()
        } catch (e: Exception) {
            Logger.logException(e)
            // Unlike decrypt, a failure here is rethrown after logging, so callers of
            // saveEncrypted see it.
            throw e
        }
}

    /**
     * This reads unencrypted, so it pairs with putBoolean; a missing key reads as false.
     */
    fun getBoolean(key: String): Boolean = AppPreferences.instance.getBoolean(key, false)

    fun getLoggedInUserFirstName(): String {
        // Missing user data gives an empty string, while a thrown exception gives "Unknown".
        return try {
            getLoggedInUserData()?.firstName ?: ""
        } catch (e: Exception) {
            Logger.logException(e)
            "Unknown"
        }
}

    fun getUserId(): String {
        return decrypt(AppPreferences.instance.getString("userId", "")) ?: ""
}

    @JvmStatic
    fun saveEncrypted(value: String?, key: String) {
        AppPreferences.instance.encryptAndSave(key, value)
}

    /**
     * A missing key reads as an empty string, decrypt returns null for it, and the result is -1.
     */
    fun getLong(key: String) = decrypt(AppPreferences.instance.getString(key, ""))?.toLong() ?: -1L

    fun getString(key: String, default: String? = null): String? {
        return decrypt(AppPreferences.instance.getString(key, "")) ?: default
    }
}

/** The languages the user picked at cold start, comma-separated, as the content APIs take them. */
fun getContentLanguage(): String? =
    com.network.eight.model.getUserSelectedRecommendationsBy("userPreferenceLanguages")?.joinToString(",")

typealias ConfigStore = EncryptedPrefs
