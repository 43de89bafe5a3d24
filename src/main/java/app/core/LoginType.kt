package app.core

/**
 * How the user signed in (analytics and login screens). LoginViewModel branches on the ordinals:
 * 0 phone (+91 added), 1 Truecaller (+ added), 2 Google.
 */
enum class LoginType {
    Phone,
    TrueCaller,
    Gmail,
    Whatsapp
}
