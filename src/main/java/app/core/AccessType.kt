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
