package app.core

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
 * Premium users play everything; others only FREE content and guest episodes. contentType names
 * the parent kind (PUBLISH_RECORD or RSS) for callers that have it.
 */
@Suppress("UNUSED_PARAMETER")
fun com.network.eight.model.AudioData.canAccessContent(accessTier: AccessType?, contentType: String?): Boolean =
    com.network.eight.model.isUserPremium() || accessTier == AccessType.FREE || isGuest == true
