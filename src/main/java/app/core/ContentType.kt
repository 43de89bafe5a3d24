package app.core

/**
 * The kind of a published show: the app's own records or an RSS feed.
 */
enum class ContentType {
    PUBLISH_RECORD,
    RSS
}
