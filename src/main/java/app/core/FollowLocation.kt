package app.core

/**
 * Where a follow was made.
 */
enum class FollowLocation {
    PROFILE,
    PARTICIPANTS_PAGE,
    IN_APP_NOTIFICATION
}
