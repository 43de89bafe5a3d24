package app.core

/**
 * The user's answer to a runtime permission request.
 */
enum class PermissionStatus {
    GRANTED,
    DENIED,
    PERMANENTLY_DENIED
}
