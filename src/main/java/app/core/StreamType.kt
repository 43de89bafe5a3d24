package app.core

/**
 * What kind of queue is playing: a show's episodes, one item, a podcast, an RSS feed, an artist's
 * songs, indie radio, or news and insight episodes.
 */
enum class StreamType {
    Series,
    Single,
    Podcast,
    RssSeries,
    Artist,
    Indie,
    NewsEpisode,
    InsightEpisode
}
