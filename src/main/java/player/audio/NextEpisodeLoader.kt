/*
 * Serves as the callback for the next page of episodes. It appends the page to the shared
 * DeviceInfo.audioList under premium and access-type rules, then records a content-ended analytics
 * event for the track that just finished. After that it moves playbackViewModel.currentIndex to
 * the next slot. When that slot exists, it publishes the slot's songId and raises nextTrackSignal.
 * Otherwise it rolls the index back. The analytics step runs before the index is advanced, so the
 * view model getters still describe the finished track.
 */
package player.audio

import android.content.Context
import app.analytics.trackContentEnded
import app.api.service.NetworkUtils
import app.core.AccessType
import app.core.ContentType
import app.core.DeviceInfo
import app.core.Logger2
import app.core.PlaybackEvent
import app.core.StreamType
import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium

/**
 * startPositionMs is reported as whole seconds in the online analytics event.
 */
class NextEpisodeLoader(
    private val playbackViewModel: PlaybackViewModel,
    private val sourceType: ContentType,
    private val context: Context,
    private val startPositionMs: Long
) : (ArrayList<AudioData>) -> Unit {

    override fun invoke(episodeList: ArrayList<AudioData>) {
        if (episodeList.isNotEmpty()) {
            val isPremium = isUserPremium()
            // Premium users get the whole page, whatever its access type or source.
            if (isPremium) {
                DeviceInfo.audioList.addAll(episodeList)
            } else if (AccessType.fromValue(playbackViewModel.getAccessType()) != AccessType.FREE) {
                // This branch covers non-premium users on content that is not FREE. Only non-RSS
                // sources are filtered.
                if (sourceType != ContentType.RSS) {
                    val filteredList = ArrayList<AudioData>()

                    // An episode is kept when its isGuest flag is null or true. An episode with
                    // isGuest false is left out.
                    episodeList.forEach { episode ->
                        if (episode.isGuest == null || episode.isGuest == true) {
                            filteredList.add(episode)
                        }
                    }

                    if (filteredList.isNotEmpty()) {
                        DeviceInfo.audioList.addAll(filteredList)
                    } else {
                        // When filtering leaves nothing, playbackFlow is set to true and the list
                        // does not grow. The index check below then rolls the index back.
                        DeviceInfo.playbackFlow.setValue(true)
                    }
                } else {
                    DeviceInfo.audioList.addAll(episodeList)
                }
            } else {
                DeviceInfo.audioList.addAll(episodeList)
            }

            // Online, the event goes straight to trackContentEnded. Offline, it is stored through
            // the view model for later sending.
            if (NetworkUtils.isNetworkConnected(context)) {
                // Integer division gives the duration: for example, a startPositionMs of 90500 is
                // reported as 90.
                trackContentEnded(
                    mContext = context,
                    contentId = playbackViewModel.getSongId(),
                    contentName = playbackViewModel.getSongName(),
                    accessType = playbackViewModel.getAccessType(),
                    banner = playbackViewModel.songDataClicked?.parentBanner,
                    behindPaywall = playbackViewModel.isGuest(),
                    deepLink = playbackViewModel.getParentDeepLink(),
                    genre = playbackViewModel.getGenreName(),
                    primaryGenre = playbackViewModel.getSecondaryGenre(),
                    parentName = playbackViewModel.getParentName(),
                    type = playbackViewModel.getStreamType() ?: StreamType.Series,
                    duration = (startPositionMs / 1000).toInt(),
                    limit = DeviceInfo.stopListening().toInt(),
                    totalDuration = playbackViewModel.getDuration(),
                    carouselName = playbackViewModel.getCarouselName(),
                    serialNumber = playbackViewModel.getSerialNumber(),
                    reason = PlaybackEvent.SongChanged,
                    isOffline = null
                )
            } else {
                // Passes getCurrentPosition, which still points at the finished track because the
                // index has not been advanced yet.
                playbackViewModel.sendPublishedContentEndedEvent(
                    context,
                    PlaybackEvent.SongChanged,
                    DeviceInfo.stopListening(),
                    playbackViewModel.getCurrentPosition()
                )
            }

            playbackViewModel.currentIndex += 1
            // Nothing may have been added, so the next index can be past the end
            DeviceInfo.audioList.getOrNull(playbackViewModel.currentIndex)?.let {
                DeviceInfo.stringLive.value = it.songId
            }
            Logger2.log(
                "NEW LIST ${DeviceInfo.audioList.size} NEXT PLAY POSITION: ${playbackViewModel.getCurrentPosition()}",
                "NEXT"
            )
            // Example: with 5 items and the index at 4, a page that adds nothing moves the index
            // to 5. Since 5 is not less than 5, the index returns to 4. If the page adds 3 items,
            // index 5 is valid and the next track is signalled.
            if (playbackViewModel.currentIndex < DeviceInfo.audioList.size) {
                playbackViewModel.nextTrackSignal.value = true
            } else {
                Logger2.log("NO NEW AUDIO CONTENT", "NEXT")
                playbackViewModel.currentIndex -= 1
            }
        } else {
            // An empty page only logs. It sends no analytics and leaves the index unchanged.
            Logger2.log("no more data to pull", "NEXT")
        }
    }
}
