package app.action

import androidx.media3.common.Player
import app.core.ContentSource
import app.core.Logger2
import app.core.resolveContentKind
import app.ui.downloads.DownloadedEpisodesFragment
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked

/**
 * Same dispatch pattern as ActionHandler: branch picks the case and the casts fix the argument
 * types. The app creates kind 6 only (DownloadedEpisodesFragment's episode click); the cases R8
 * merged in beside it stand in PlaybackActionHandler.lib.kt.
 */
class PlaybackActionHandler(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(arg0: Any?, arg1: Any?): Any {
        when (branch) {
            6 -> {
                val audioSongList = arg0 as ArrayList<AudioData>
                val index = (arg1 as Number).toInt()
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
                        downloadedEpsVm.parentEntity?.let { entity ->
                            val parentId = downloadedEpsVm.getParentId()
                            val accessTypeOfContent = entity.accessType
                            val resolvedType = entity.toPublishedContentListItem()
                                .resolveContentKind()
                            val publishedContentListItem = entity.toPublishedContentListItem()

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
