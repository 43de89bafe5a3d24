package app.core

/**
 * The kind of queue the player plays.
 */
enum class ContentKind {
    Series,
    RssSeries,
    Podcast
}
