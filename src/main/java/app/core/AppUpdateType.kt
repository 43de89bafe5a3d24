package app.core

/**
 * What the app-version check asks of the user.
 */
enum class AppUpdateType {
    IMMEDIATE,
    FLEXIBLE,
    NOT_AVAILABLE
}
