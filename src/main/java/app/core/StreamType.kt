package app.core

/**
 * What kind of audio a queue plays.
 */
enum class StreamType {
    SONG,
    EPISODE,
    PODCAST,
    CLIP,
    POST,

    // The player's queue kinds, as the detail, episode and player code name them (ContentKind
    // holds the last three under another name).
    Single,
    Series,
    RssSeries,
    Podcast
}
