package app.dialogs

import android.os.Bundle
import app.core.ContentSource
import app.trending.TrendingFragment
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.PremiumDialogAction
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.downloads.MyDownloadsFragment
import app.ui.downloads.MyDownloadsListFragment
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.ParentEntity
import com.network.eight.model.ErrorBody
import com.network.eight.ui.home.menuFragments.shows.viewModels.CastViewModel

/**
 * Downloads callbacks: kind 11 opens the tapped show's downloaded episodes from My Space, kind 12
 * shows the downloaded shows in the full list; kind 20 posts a failed cast load's message; kind 26
 * offers the paywall for a trending clip a free user may not play.
 */
class ActionDispatcher(private val target: Any, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            11 -> (target as MyDownloadsFragment).homeActivity.addFragmentWithTag(
                DownloadedEpisodesFragment().apply { arguments = Bundle().apply { putParcelable("data", value as ParentEntity) } },
                "downloadedEpisodesFragment"
            )
            26 -> (target as TrendingFragment).parentActivity.let {
                PremiumDialogAction(value as SongDataClicked, false, ContentSource.TRENDING, it).invoke(true)
            }
            20 -> (target as CastViewModel).messageLive.postValue((value as ErrorBody).errorMessage)
            else -> (target as MyDownloadsListFragment).myDownloadsAdapter.submitList(value as List<MyDownloadsEntity>)
        }
    }
}
