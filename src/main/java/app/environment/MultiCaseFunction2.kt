/*
 * Runs one of five actions chosen by switchId, casting capturedThis and both arguments to the
 * types that action expects; a wrong type throws ClassCastException. Case 0 builds an
 * EnvironmentSetting, and EnvironmentSettings creates instances with switchId 0 and a String
 * parser as capturedThis, so invoking them with a property name and a variable name yields a
 * setting. The other cases handle artist song taps, indie radio playback updates, category search
 * picks and episode play-button sync, and each returns Unit.
 */
package app.environment

import app.core.ContentSource
import app.core.Logger2
import app.core.MediaState
import app.core.StreamType
import app.episodes.EpisodeDetailFragment
import app.search.CategorySearchFragment
import app.ui2.ArtistDetailFragment
import app.ui2.IndieRadioListFragment
import com.network.eight.R
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import kotlin.jvm.internal.Lambda

// Shared two-argument callback; switchId selects the captured receiver and the action run on it.
class MultiCaseFunction2(
    val capturedThis: Any,
    val switchId: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (switchId) {
            // The default is always null, so EnvironmentSettings.resolve returns null when neither
            // source is set. For example, intSetting invoked with "a.port" and "PORT" turns an
            // environment value "8080" into 8080.
            0 -> EnvironmentSetting(capturedThis as (String) -> Any?, first as String, second as String, null)
            3 -> {
                val audioDataList = first as ArrayList<AudioData>
                val position = (second as Number).toInt()
                val artistFragment = capturedThis as ArtistDetailFragment
                val parentActivity = artistFragment.parentActivity
                val artistDetailVm = artistFragment.artistDetailVm
                val context = artistFragment.mContext
                val artistDetail = artistDetailVm.artistDetail
                // The artist name falls back to "" while artistDetail is still null, and shortLink
                // is then null too.
                parentActivity.setClickedSong(
                    SongDataClicked(
                        audioDataList,
                        artistDetail?.getFullName(context) ?: "",
                        position,
                        artistDetailVm.artistId as Any,
                        artistDetailVm.lastEvaluatedKey,
                        StreamType.Artist,
                        ContentSource.HOME,
                        null,
                        artistDetail?.indieArtistDetails?.shortLink,
                        context.getString(R.string.artist_detail_screen),
                        null,
                        episodeCount = null
                    )
                )
                Unit
            }

            4 -> {
                val songId = first as String
                val mediaState = second as MediaState
                val viewModel = (capturedThis as IndieRadioListFragment).indieListVm
                val currentList = viewModel.pagingHelper.getAudioList()
                // Only the first item with this songId is updated; an unknown songId changes
                // nothing.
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
                // The search is stored locally before the content details load.
                parentViewModel.insertSearchDataLocally(
                    categorySearchFragment.mContext,
                    false,
                    searchEntity
                )
                parentViewModel.loadContentDetails(categorySearchFragment.mContext, id)
                val listener = categorySearchFragment.listener
                // The busy dialog is shown before each of the two loads that follow, and both
                // loads use the same id.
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
                // Every switchId other than 0, 3, 4 and 6, for example 1, 2 or 5, ends up here.
                val songId = first as String
                val mediaState = second as MediaState
                val detailFragment = capturedThis as EpisodeDetailFragment
                val detailVm = detailFragment.detailVm
                // This reacts only to updates for the episode on screen. The button follows
                // mediaController.isPlaying rather than mediaState, which is only logged, and
                // without a controller nothing is updated.
                if (songId == detailVm.audioData.songId) {
                    Logger2.log("CURRENT SINGLE MEDIA STATE " + mediaState.name, "PLAY")
                    detailFragment.mediaController?.let { detailFragment.updatePlayButton(it.isPlaying) }
                }
                Unit
            }
        }
    }
}
