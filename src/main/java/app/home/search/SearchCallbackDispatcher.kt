package app.home.search

import android.os.Bundle
import android.widget.Toast
import app.callbacks4.ContentApi
import app.core.ContentSource
import app.core.Logger2.showToast
import app.mylibrary.ui.MyLibraryFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.downloads.MyDownloadsFragment
import app.ui.downloads.MyDownloadsListFragment
import com.network.eight.database.entity.ParentEntity
import com.network.eight.model.ExtendedContentListItem

/**
 * Row clicks of My Space's lists; [kind] picks the screen: 3 a library show (its detail is loaded,
 * then opened), 5 a long press on a downloaded show (the full downloads list), 6 a downloaded show
 * (its episodes).
 */
class SearchCallbackDispatcher(private val target: Any, private val kind: Int) :
    (ParentEntity) -> Unit,
    (Int, ExtendedContentListItem, String, ContentSource, String?, String?, Int) -> Unit {

    override fun invoke(show: ParentEntity) {
        when (kind) {
            5 -> (target as MyDownloadsFragment).homeActivity.addFragmentWithTag(MyDownloadsListFragment(), "viewAllDownloadsFragmentTag")
            else -> (target as MyDownloadsListFragment).homeActivity.addFragmentWithTag(
                DownloadedEpisodesFragment().apply { arguments = Bundle().apply { putParcelable("data", show) } },
                "downloadedEpisodesFragment"
            )
        }
    }

    override fun invoke(position: Int, item: ExtendedContentListItem, title: String, source: ContentSource, name: String?, label: String?, adapterPosition: Int) {
        val fragment = target as MyLibraryFragment
        ContentApi().loadPublishedContent(fragment.mContext, item.id,
            { fragment.homeActivity.onContentItemClick(it) },
            { fragment.mContext.showToast(Toast.LENGTH_SHORT, it.errorMessage) })
    }
}
