package app.core

/**
 * How the user signed in.
 */
enum class LoginType {
    Phone,
    Whatsapp,
    Gmail,
    TrueCaller
}
