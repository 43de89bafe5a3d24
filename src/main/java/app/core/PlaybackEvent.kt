package app.core

/**
 * Why playback of an audio stopped: stored with offline events and sent as leave_reason.
 */
enum class PlaybackEvent {
    SongEnded,
    SongChanged,
    ForceClosed,
    LoadError,
    AudioFocusLoss,
    MinimizedLeaveIconClicked,
    NotificationLeaveIconClicked
}
