package app.core

import com.network.eight.model.PublishedContentListItem

/**
 * What kind of queue is playing: a show's episodes, one item, a podcast, an RSS feed, an artist's
 * songs, indie radio, or news and insight episodes. The player branches on the order (its layout,
 * counts and parent tap): Single 1, Series 2, RssSeries 3, Artist 4, Indie 5.
 */
enum class StreamType {
    Podcast,
    Single,
    Series,
    RssSeries,
    Artist,
    Indie,
    NewsEpisode,
    InsightEpisode
}

/** The queue a show plays as: an RSS feed as RssSeries, a podcast as Podcast, any other show as Series. */
fun resolveContentKind(item: PublishedContentListItem): StreamType = when {
    item.contentType == ContentType.RSS.name -> StreamType.RssSeries
    item.type == "PODCAST" -> StreamType.Podcast
    else -> StreamType.Series
}

@JvmName("resolveKindOf")
fun PublishedContentListItem.resolveContentKind(): StreamType = resolveContentKind(this)
