package app.core

import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.KeyFactory
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a Play purchase as Play Billing documents it: the purchase JSON must carry a
 * SHA1withRSA signature made with the app's key pair, checked against the app's Base64
 * licence key (Play Console, Monetization setup).
 */
object PurchaseSecurity {
    /** The system property holding the licence key. This tree holds none, so every purchase is refused. */
    const val LICENCE_KEY_PROPERTY = "eight.playLicenceKey"

    /** False for an empty key, JSON or signature, or a signature that doesn't match; IOException for a malformed key. */
    @Throws(IOException::class)
    fun verifyPurchase(originalJson: String, signature: String): Boolean {
        val licenceKey = System.getProperty(LICENCE_KEY_PROPERTY).orEmpty()
        if (TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(licenceKey) || TextUtils.isEmpty(signature)) {
            Logger2.log("Purchase verification failed: missing data.", "BILLING")
            return false
        }
        val publicKey = try {
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(licenceKey, Base64.DEFAULT)))
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding: $e")
        }
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Logger2.log("Base64 decoding failed.", "BILLING")
            return false
        }
        return try {
            Signature.getInstance("SHA1withRSA").run {
                initVerify(publicKey)
                update(originalJson.toByteArray())
                verify(signatureBytes)
            }
        } catch (e: SignatureException) {
            Logger2.log("Signature exception.", "BILLING")
            false
        }
    }
}
