package app.core

import androidx.fragment.app.Fragment
import app.callbacks.ContentInfoFragment
import com.network.eight.model.PublishedContentListItem
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * The detail screen of a published item: shows with episodes (series, podcasts, RSS feeds) open
 * the tabbed detail, a single piece opens SingleDetailFragment. Both read data, source and title.
 */
fun createFragmentForPublished(
    publishedContentListItem: PublishedContentListItem,
    rvType: ContentSource,
    screenName: String?,
): Fragment {
    val item = publishedContentListItem
    if (item.type?.endsWith("SERIES") == true || resolveContentKind(item) != StreamType.Series) {
        return ContentInfoFragment.newInstance(item, rvType, screenName)
    }
    return SingleDetailFragment().apply { arguments = ContentInfoFragment.newInstance(item, rvType, screenName).arguments }
}
