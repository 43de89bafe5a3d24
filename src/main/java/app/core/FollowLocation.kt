package app.core

/**
 * Where a follow or unfollow was made from (analytics).
 */
enum class FollowLocation {
    PROFILE,
    PARTICIPANTS_PAGE,
    IN_APP_NOTIFICATION
}
