package app.core

import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium

/**
 * Who may play a piece of content: everyone (FREE) or subscribers (PREMIUM).
 */
enum class AccessType {
    FREE,
    PREMIUM;

    companion object {
        /** The constant with this name, or null for null or an unknown name. */
        fun fromValue(value: String?): AccessType? = entries.firstOrNull { it.name == value }
    }
}

/**
 * Whether the user may play this audio: subscribers always, others only guest episodes, FREE
 * content and RSS feeds.
 */
fun AudioData.canAccessContent(accessType: AccessType?, contentType: String?): Boolean =
    isUserPremium() || isGuest == true || accessType == AccessType.FREE || contentType == ContentType.RSS.name
