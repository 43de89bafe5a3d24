package app.core

/**
 * Player events the streamer and the playback service tell each other.
 */
enum class PlaybackEvent {
    SongChanged,
    SongEnded,
    LoadError,
    AudioFocusLoss,
    ForceClosed,
    NotificationLeaveIconClicked,
    MinimizedLeaveIconClicked
}
