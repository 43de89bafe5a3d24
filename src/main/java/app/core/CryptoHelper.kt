package app.core

import android.util.Base64
import app.model.stats.AppPreferences
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES for the values kept in AppPreferences. The key is made once on this device and kept in the
 * same file; each value gets its own IV, stored in front of the cipher text (both Base64).
 */
class CryptoHelper {

    enum class CipherMode { ENCRYPT, DECRYPT }

    fun crypt(data: String, key: SecretKey, mode: CipherMode): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        return if (mode == CipherMode.ENCRYPT) {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
            Base64.encodeToString(iv + cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
        } else {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes.copyOfRange(0, IV_SIZE)))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16
        private const val KEY_PREF = "preferenceKey"

        fun getKey(): SecretKey {
            val prefs = AppPreferences.instance
            val stored = prefs.getString(KEY_PREF, null)
            if (stored != null) {
                return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            }
            val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            prefs.edit().putString(KEY_PREF, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).apply()
            return key
        }
    }
}
