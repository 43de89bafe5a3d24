package app.core

/**
 * Playback state of one item in a list; stored and parcelled by its name.
 */
enum class MediaState {
    Loading,
    Playing,
    Paused,
    Stopped
}
