package app.core

import com.network.eight.model.PublishedContentListItem

/**
 * The kind of queue the player plays.
 */
enum class ContentKind {
    Series,
    RssSeries,
    Podcast
}

/** The queue a show plays as: an RSS feed as RssSeries, a podcast as Podcast, any other show as Series. */
fun resolveContentKind(item: PublishedContentListItem): StreamType = when {
    item.contentType == ContentType.RSS.name -> StreamType.RssSeries
    item.type == "PODCAST" -> StreamType.Podcast
    else -> StreamType.Series
}
