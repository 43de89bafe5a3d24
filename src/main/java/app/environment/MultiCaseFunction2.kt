package app.environment

import app.core.ContentSource
import app.core.Logger2
import app.core.MediaState
import app.episodes.EpisodeDetailFragment
import app.search.CategorySearchFragment
import app.ui2.IndieRadioListFragment
import com.network.eight.R
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import kotlinext.LambdaBase

// Shared two-argument callback; switchId selects the captured receiver and the action run on it.
class MultiCaseFunction2(
    val capturedThis: Any,
    val switchId: Int
) : LambdaBase(2), Function2<Any?, Any?, Any?> {
    /**
     * Arguments are untyped and each case casts them, so a switchId paired with the wrong
     * arguments throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (switchId) {
            // first is the system property name and second the environment variable name; the
            // default is null, so an unset setting resolves to null.
            0 -> EnvironmentSetting(capturedThis as (String) -> Any?, first as String, second as String, null)
            4 -> {
                val songId = first as String
                val mediaState = second as MediaState
                val viewModel = (capturedThis as IndieRadioListFragment).indieListVm
                val currentList = viewModel.pagingHelper.getAudioList()
                // Unknown song ids are ignored; the first row whose songId matches receives the
                // new state.
                val item = currentList.firstOrNull { it.songId == songId }
                if (item != null) {
                    val index = currentList.indexOf(item)
                    viewModel.pagingHelper.updatePlaybackState(index, mediaState)
                }
                Unit
            }

            6 -> {
                val id = first as String
                val searchEntity = second as SearchEntity
                val categorySearchFragment = capturedThis as CategorySearchFragment
                val parentViewModel = categorySearchFragment.parentVm
                parentViewModel.insertSearchDataLocally(
                    categorySearchFragment.mContext,
                    false,
                    searchEntity
                )
                parentViewModel.loadContentDetails(categorySearchFragment.mContext, id)
                val listener = categorySearchFragment.listener
                listener.showBusyDialog()
                listener.trendingViewModel.loadSourceContent(
                    categorySearchFragment.mContext,
                    id,
                    ContentSource.SEARCH,
                    null
                )
                val listenerAgain = categorySearchFragment.listener
                listenerAgain.showBusyDialog()
                listenerAgain.trendingViewModel.loadPublishedItem(
                    categorySearchFragment.mContext,
                    id
                )
                Unit
            }

            else -> {
                val songId = first as String
                val mediaState = second as MediaState
                val detailFragment = capturedThis as EpisodeDetailFragment
                val detailVm = detailFragment.detailVm
                // Events for other songs are ignored, and the button follows the controller's
                // playing state; mediaState is only logged.
                if (songId == detailVm.audioData.songId) {
                    Logger2.log("CURRENT SINGLE MEDIA STATE " + mediaState.name, "PLAY")
                    // With no media controller, the play button is left unchanged.
                    detailFragment.mediaController?.let { detailFragment.updatePlayButton(it.isPlaying) }
                }
                Unit
            }
        }
    }
}
