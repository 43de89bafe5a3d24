/*
 * Handles the next page of episodes for SongPlayerService. It appends them to
 * AppSession.audioList, advances currentPosition, publishes the new song id and position, and
 * reloads the player's media items. Non-premium users on non-free, non-RSS content get only
 * episodes whose isGuest is null or true; if none qualify, playbackFlow is set to true and nothing
 * is appended. An empty page only calls onSongTransition.
 */
package app.playback

import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium
import com.network.eight.services.SongPlayerService
import app.core.AccessType
import app.core.AppSession
import app.core.ContentType
import app.core.Logger2

class NextEpisodesHandler(
    private val service: SongPlayerService,
    private val contentSource: ContentType,
    private val position: Int
) : Function1<ArrayList<AudioData>, Unit> {
    override fun invoke(episodeList: ArrayList<AudioData>) {
        Logger2.debug("EXISTING " + AppSession.audioList.size, "NEXT")
        // Indexes the list with the current position and throws if it is out of range; the result
        // is used only for the log line.
        val publishedContent =
            AppSession.audioList[service.currentPosition].publishContent
        Logger2.info("PublishedContext: ${publishedContent?.name}")
        // Non-premium users only get guest-accessible episodes of non-free, non-RSS content
        if (!episodeList.isEmpty()) {
            if (!isUserPremium() && AccessType.fromValue(service.accessTypeName) != AccessType.FREE && contentSource != ContentType.RSS) {
                val freeData = episodeList.filter {
                    it.isGuest == null || it.isGuest == true
                } as ArrayList<AudioData>
                if (!freeData.isEmpty()) {
                    AppSession.audioList.addAll(freeData)
                } else {
                    AppSession.playbackFlow.setValue(true)
                }
            } else {
                AppSession.audioList.addAll(episodeList)
            }
            service.onSongTransition(position)
            // Example: a list of 10 at position 9 that gains 5 episodes moves to position 10,
            // which is valid, and stringLive gets the songId of item 10.
            service.currentPosition = service.currentPosition.plus(1)
            AppSession.audioList.getOrNull(service.currentPosition)?.let { AppSession.stringLive.value = it.songId }
            Logger2.debug(
                "NEW LIST " + AppSession.audioList.size + " NEXT PLAY POSITION: " + service.currentPosition,
                "NEXT"
            )

            when {
                service.isValidIndex(service.currentPosition) -> {
                    // Media items are reset only in playback states 1 and 4; in any other state
                    // the list grows, but the player is not reloaded here.
                    if (service.player.playbackState == 1) {
                        service.setPlayerMediaItems(
                            AppSession.audioList
                        )
                        AppSession.eventFlow.setValue(service.currentPosition)
                    } else if (service.player.playbackState == 4) {
                        service.setPlayerMediaItems(
                            AppSession.audioList
                        )
                        AppSession.eventFlow.setValue(service.currentPosition)
                    }
                }
                else -> {
                    Logger2.debug("NO NEW AUDIO CONTENT", "NEXT")
                    // When nothing was appended, for example because every episode was filtered
                    // out, position 10 of a 10-item list is invalid and the position steps back to
                    // 9.
                    service.currentPosition = service.currentPosition.minus(1)
                }
            }
        } else {
            Logger2.debug("no more data to pull", "NEXT")
            service.onSongTransition(position)
        }
    }
}
