/*
 * Routes a second set of callbacks through one Function2 keyed by branch. One case sets fcmToken
 * on a RegisterRequestBody. Three cases save a search and start playback from different search
 * screens. One case starts or toggles playback of a downloaded episode. The three search cases
 * share a shape but differ in which view model they use, which ActionAfterDetail they pass, and
 * whether the search is saved before the publishContent check. Branch values with no case do
 * nothing, and every path returns Unit.
 */
package app.action

import androidx.media3.common.Player
import app.core.ActionAfterDetail
import app.core.FragmentUtils.hideKeyboard
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.SearchViewAllFragment
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.RegisterRequestBody
import app.core.ContentSource
import app.core.Logger2
import app.core.resolveContentKind
import app.ui.downloads.DownloadedEpisodesFragment
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked

/**
 * Same dispatch pattern as ActionHandler: branch picks the case and the casts fix the argument
 * types. The app creates kind 6 only (DownloadedEpisodesFragment's episode click); cases 0, 2 and 7
 * are kept, uncompiled, in PlaybackActionHandler.lib.kt.
 */
class PlaybackActionHandler(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    /**
     * Unlike ActionHandler, an unmatched branch returns Unit without touching or casting either
     * argument.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        when (branch) {
            1 -> {
                val isSuccessful = first as Boolean
                val token = second as String

                // The token is written only on success; on false the body keeps its previous
                // fcmToken, but second was already cast, so it must still be a non-null String.
                if (isSuccessful) {
                    (receiver as RegisterRequestBody).fcmToken = token
                }
            }

            3 -> {
                val songData = first as AudioData
                val searchEntity = second as SearchEntity
                val recentSearchFragment = receiver as RecentSearchFragment

                recentSearchFragment.homeActivity.hideKeyboard()
                // Here the search is saved only when publishContent is non-null, unlike cases 4
                // and 5. Playback uses PROMPT with the become_a_fan_to_play message.
                recentSearchFragment.viewModel.let { vm ->
                    songData.publishContent?.let { content ->
                        vm.insertSearchDataLocally(
                            recentSearchFragment.mContext,
                            false,
                            searchEntity
                        )
                        vm.playEpisode(
                            recentSearchFragment.mContext,
                            songData.songId,
                            content.resolveContentKind(),
                            ActionAfterDetail.PROMPT,
                            recentSearchFragment.getString(R.string.become_a_fan_to_play)
                        )
                    }
                }
            }

            4 -> {
                val songData = first as AudioData
                val searchEntity = second as SearchEntity
                val categorySearchFragment = receiver as CategorySearchFragment

                // The search is saved before the content check, so it is recorded even when
                // nothing plays; DETAIL is passed as the follow-up action.
                categorySearchFragment.parentVm.let { vm ->
                    vm.insertSearchDataLocally(categorySearchFragment.mContext, false, searchEntity)
                    songData.publishContent?.let { content ->
                        Logger2.log(content.type, "PARENT")
                        vm.playEpisode(
                            categorySearchFragment.mContext,
                            songData.songId,
                            content.resolveContentKind(),
                            ActionAfterDetail.DETAIL,
                            null
                        )
                    }
                }
            }

            5 -> {
                val songData = first as AudioData
                val searchEntity = second as SearchEntity
                val searchViewAllFragment = receiver as SearchViewAllFragment

                // Behaves like case 4, except that the view model is the fragment's
                // sharedViewModel and nothing is logged.
                searchViewAllFragment.sharedViewModel.let { vm ->
                    vm.insertSearchDataLocally(
                        searchViewAllFragment.mContext,
                        false,
                        searchEntity
                    )
                    songData.publishContent?.let { content ->
                        vm.playEpisode(
                            searchViewAllFragment.mContext,
                            songData.songId,
                            content.resolveContentKind(),
                            ActionAfterDetail.DETAIL,
                            null
                        )
                    }
                }
            }

            6 -> {
                // This cast checks only that first is an ArrayList, not the type of its elements.
                val audioSongList = first as ArrayList<AudioData>
                // second may be any Number, and toInt drops the fraction, so 2.7 gives index 2.
                val index = (second as Number).toInt()
                val downloadedEpisodesFragment = receiver as DownloadedEpisodesFragment

                // Any exception here, including an index out of range, is logged and swallowed, so a
                // failed click has no visible effect.
                try {
                    // When the player is ready and the clicked song is the cached one, playback is
                    // toggled instead of restarted.
                    if (downloadedEpisodesFragment.mediaController?.playbackState == Player.STATE_READY &&
                        audioSongList[index].songId == downloadedEpisodesFragment.cachedId
                    ) {
                        downloadedEpisodesFragment.parentActivity.toggleStreamerPlayback()
                    } else {
                        val downloadedEpsVm = downloadedEpisodesFragment.downloadedEpsVm
                        // When parentEntity is null, this branch does nothing at all.
                        downloadedEpsVm.parentEntity?.let { entity ->
                            val parentId = downloadedEpsVm.getParentId()
                            val accessTypeOfContent = entity.accessType
                            // toPublishedContentListItem is called twice: once to resolve the kind
                            // and once for parentData.
                            val resolvedType = entity.toPublishedContentListItem()
                                .resolveContentKind()
                            val publishedContentListItem = entity.toPublishedContentListItem()

                            // Clicking the third item gives songPosition 2 over the full list,
                            // with nextPage taken from episodeVm.lastEvaluatedKey; fromDownloads
                            // is true, and a missing episodeCount becomes 0.
                            val songData = SongDataClicked(
                                audioList = audioSongList,
                                parentName = entity.name ?: parentId,
                                songPosition = index,
                                parentData = publishedContentListItem,
                                nextPage = downloadedEpisodesFragment.episodeVm.lastEvaluatedKey,
                                streamType = resolvedType,
                                streamFromSource = ContentSource.MIDDLE_PAGE,
                                accessType = accessTypeOfContent,
                                parentDeepLink = entity.shortLink,
                                carouselName = downloadedEpisodesFragment.getString(R.string.offline),
                                parentBanner = entity.bannerSquare?.md,
                                fromDownloads = true,
                                episodeCount = entity.episodeCount ?: 0
                            )

                            // Passing the built SongDataClicked to the activity is this path's
                            // only effect; starting playback is left to setClickedSong.
                            downloadedEpisodesFragment.parentActivity.setClickedSong(songData)
                        }
                    }
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
            }

            else -> Unit
        }
        return Unit
    }
}
