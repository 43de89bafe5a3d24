package app.core

/**
 * What kind of audio a queue plays.
 */
enum class StreamType {
    SONG,
    EPISODE,
    PODCAST,
    CLIP,
    POST
}
