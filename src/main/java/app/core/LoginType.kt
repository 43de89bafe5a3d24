package app.core

/**
 * How the user signed in (analytics and login screens).
 */
enum class LoginType {
    Phone,
    Gmail,
    TrueCaller,
    Whatsapp
}
