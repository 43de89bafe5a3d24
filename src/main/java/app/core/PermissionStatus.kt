package app.core

/**
 * The answer to a runtime permission request.
 */
enum class PermissionStatus {
    GRANTED,
    DENIED,
    PERMANENTLY_DENIED
}
