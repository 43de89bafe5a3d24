package app.core

/** The in-app notification types the notification centre acts on, by the type string the server sends. */
enum class InAppActionType {
    USER_PROFILE_EDIT,
    CHANNEL_PROFILE_EDIT,
    CHANNEL_INVITATION_RECEIVED,
    CHANNEL_INVITATION_ACCEPTED,
    NEW_USER_DEACTIVATED,
    SERIES_EPISODE_UPLOAD,
    STATION_DETAILS_STATUS,
    USER_DETAILS_STATUS
}
