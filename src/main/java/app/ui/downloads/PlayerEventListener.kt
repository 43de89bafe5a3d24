package app.ui.downloads

import androidx.media3.common.Player
import app.core.Logger2
import androidx.media3.session.MediaController

/**
 * Forwards player callbacks to owner.episodeAdapter. Only the playback state, playing flag and
 * position discontinuity update it; every other callback keeps its empty default.
 */
class PlayerEventListener(val session: MediaController,
                          val owner: DownloadedEpisodesFragment
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // Any playback state from 1 to 4 refreshes the current episode
        if (state == 1 || state == 2
            || state == 3 || state == 4) {
            val item = session.currentMediaItem
            // If there is no current item or it has no mediaId, the update is skipped and the
            // adapter keeps its previous state.
            item?.mediaId?.let {
                owner.episodeAdapter.updatePlayback(it, session.playbackState, session.playWhenReady)
            }
        }
    }

    /**
     * Passes the isPlaying value delivered with this callback instead of reading playWhenReady as
     * the other two do.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val item = session.currentMediaItem
        item?.mediaId?.let {
            owner.episodeAdapter.updatePlayback(it, session.playbackState, isPlaying)
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        when (reason) {
            // Reasons that may move playback to another item
            0, 1, 4 -> {
                // Only a change of item index triggers an update, so moving within the same item
                // under these reasons does nothing.
                if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
                    // Uses the item from newPosition, not the one read from session.
                    newPosition.mediaItem?.mediaId?.let {
                        owner.episodeAdapter.updatePlayback(it, session.playbackState, session.playWhenReady)
                    }
                }
            }
            // These reasons are only logged. Any reason outside 0 to 6 matches no branch and is
            // ignored.
            2, 3, 5, 6 -> {
                Logger2.i("Discontinue Reason: $reason")
            }
        }
    }
}
