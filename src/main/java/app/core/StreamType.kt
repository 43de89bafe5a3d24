package app.core

import com.network.eight.model.PublishedContentListItem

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

/** The queue a show plays as: an RSS feed as RssSeries, a podcast as Podcast, any other show as Series. */
fun resolveContentKind(item: PublishedContentListItem): StreamType = when {
    item.contentType == ContentType.RSS.name -> StreamType.RssSeries
    item.type == "PODCAST" -> StreamType.Podcast
    else -> StreamType.Series
}

/**
 * The detail screen for a published item: a single-audio item opens SingleDetailFragment, any
 * other the tabbed ContentInfoFragment. Both read "data", "source" and "title".
 */
fun createFragmentForPublished(
    publishedContentListItem: PublishedContentListItem,
    rvType: ContentSource,
    screenName: String?
): androidx.fragment.app.Fragment =
    if (publishedContentListItem.type == "SINGLE") {
        com.network.eight.ui.home.publishedContent.SingleDetailFragment().apply {
            arguments = app.callbacks.ContentInfoFragment.newInstance(publishedContentListItem, rvType, screenName).arguments
        }
    } else {
        app.callbacks.ContentInfoFragment.newInstance(publishedContentListItem, rvType, screenName)
    }
@JvmName("resolveKindOf")
fun PublishedContentListItem.resolveContentKind(): StreamType = resolveContentKind(this)
